/*
 * Renders a profile's bio details as a RecyclerView list of mixed sections. getItemViewType maps
 * each BioDetailLocal's type string to a view type from 1 to 8, onCreateViewHolder inflates the
 * matching layout and inner holder, and onBindViewHolder hands the item to that holder's bind. The
 * inner holders are non-static, so they read the adapter's context, activity, itemHeight,
 * calledFrom, supportContactNumber and listener directly. Holders whose row sits at adapter
 * position 0 take the configured height through applyLayoutHeight, and the other rows get a small
 * top padding instead. Both the list and the support number can be swapped after construction
 * through their setters.
 */
package lib.wednicely.matrimony.biodetails;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.component.chipWithIcon.CustomChipWithIcon;
import lib.wednicely.component.chipWithIcon.NameIconModel;
import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.connectionList.model.BasicInfo;
import lib.wednicely.matrimony.connectionList.model.BioDetailLocal;
import lib.wednicely.matrimony.profile.model.UpdateFamilyDetailResponse;
import lib.wednicely.matrimony.profile.section.ProfileSection;
import lib.wednicely.matrimony.received.ReceivedFragment;
import lib.wednicely.matrimony.sent.view.ViewSentFragment;
import lib.wednicely.utils.BaseViewHolder;
import lib.wednicely.utils.CenteredImageSpan;
import lib.wednicely.utils.ContactIntents;
import lib.wednicely.utils.TextFormatter;

import org.jetbrains.annotations.NotNull;

/**
 * Holder classes are created per view type and each casts nothing from the list beyond
 * BioDetailLocal; the type string on each item alone decides which layout and holder are used for
 * a row.
 */
public final class BioDetailAdapter extends RecyclerView.Adapter<BaseViewHolder<?>> {
    /**
     * Backing list for every row; replaced wholesale by setBioList, and indexed directly by
     * position in getItemViewType and onBindViewHolder.
     */
    private ArrayList<BioDetailLocal> bioList;
    /**
     * Number handed to the footer's call button; it is read when the button is tapped, not when
     * the row is bound, so a later setSupportContactNumber call takes effect without rebinding.
     */
    private String supportContactNumber;
    /**
     * Pixel height written into the layout params of whichever first-row layout calls
     * applyLayoutHeight.
     */
    private final int itemHeight;
    private final Context context;
    private final Activity activity;
    /**
     * Receives the footer's block tap; the adapter does no blocking itself.
     */
    private final OnBioDetailActionListener listener;
    /**
     * Simple class name of the screen that built the adapter; the basic-info row compares it with
     * fragment class names to decide whether the plus badge may appear.
     */
    private final String calledFrom;

    /**
     * Each reference argument is checked with Intrinsics.checkNotNullParameter, which throws at
     * construction if any is null, so the fields can be used later without null checks.
     */
    public BioDetailAdapter(@NotNull ArrayList<BioDetailLocal> bioList, @NotNull String supportContactNumber,
                            int itemHeight, @NotNull Context mContext,
                            @NotNull Activity activity, @NotNull OnBioDetailActionListener listener,
                            @NotNull String calledFrom) {
        Intrinsics.checkNotNullParameter(bioList, "bioList");
        Intrinsics.checkNotNullParameter(supportContactNumber, "supportContactNumber");
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(calledFrom, "calledFrom");
        this.bioList = bioList;
        this.supportContactNumber = supportContactNumber;
        this.itemHeight = itemHeight;
        this.context = mContext;
        this.activity = activity;
        this.listener = listener;
        this.calledFrom = calledFrom;
    }


    @Override
    public int getItemCount() {
        // Row count follows the current list, so after setBioList it reflects the new list once
        // the RecyclerView asks again.
        return bioList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type label is compared against each ProfileSection label with Intrinsics.areEqual,
        // so matching is by string value.
        String type = this.bioList.get(position).getType();
        // The numbers here must stay in step with the cases in onCreateViewHolder. For example, an
        // item whose type equals the HEADING label yields 5, which inflates rv_item_plain_heading
        // with a PlainHeadingViewHolder. A label matching none of the eight sections yields -1,
        // and onCreateViewHolder then throws IllegalArgumentException for that row.
        return Intrinsics.areEqual(type, ProfileSection.BASIC_INFO.getLabel()) ? 1 : (Intrinsics.areEqual(type, ProfileSection.OTHER_DETAIL.getLabel()) ? 2 : (Intrinsics.areEqual(type, ProfileSection.QUERY.getLabel()) ? 3 : (Intrinsics.areEqual(type, ProfileSection.IMAGE_WITH_DESCRIPTION.getLabel()) ? 4 : (Intrinsics.areEqual(type, ProfileSection.HEADING.getLabel()) ? 5 : (Intrinsics.areEqual(type, ProfileSection.LANDSCAPE_IMAGE.getLabel()) ? 6 : (Intrinsics.areEqual(type, ProfileSection.DETAIL_WITH_ICON_HEADING.getLabel()) ? 7 : (Intrinsics.areEqual(type, ProfileSection.ASSISTANCE_DETAIL.getLabel()) ? 8 : -1)))))));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<?> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The item is taken by the position argument, while each holder is given
        // getAdapterPosition; holders use that value only to tell the first row from the rest.
        BioDetailLocal bio = this.bioList.get(position);
        Intrinsics.checkNotNullExpressionValue(bio, "bioList[position]");
        // Each holder class is a distinct final class, so at most one instanceof branch can match
        // and the order of the checks does not change the result.
        if (holder instanceof ImageWithGradientViewHolder) {
            ImageWithGradientViewHolder imageWithGradientViewHolder = (ImageWithGradientViewHolder) holder;
            imageWithGradientViewHolder.bind(bio, imageWithGradientViewHolder.getAdapterPosition());
        } else if (holder instanceof CommonDetailViewHolder) {
            CommonDetailViewHolder viewHolder = (CommonDetailViewHolder) holder;
            viewHolder.bind(bio, viewHolder.getAdapterPosition());
        } else if (holder instanceof QueViewHolder) {
            QueViewHolder viewHolder = (QueViewHolder) holder;
            viewHolder.bind(bio, viewHolder.getAdapterPosition());
        } else if (holder instanceof RandomImageViewHolder) {
            RandomImageViewHolder viewHolder = (RandomImageViewHolder) holder;
            viewHolder.bind(bio, viewHolder.getAdapterPosition());
        } else if (holder instanceof PlainHeadingViewHolder) {
            PlainHeadingViewHolder viewHolder = (PlainHeadingViewHolder) holder;
            viewHolder.bind(bio, viewHolder.getAdapterPosition());
        } else if (holder instanceof FamilyImageViewHolder) {
            FamilyImageViewHolder viewHolder = (FamilyImageViewHolder) holder;
            viewHolder.bind(bio, viewHolder.getAdapterPosition());
        } else if (holder instanceof DetailWithImageViewHolder) {
            DetailWithImageViewHolder viewHolder = (DetailWithImageViewHolder) holder;
            viewHolder.bind(bio, viewHolder.getAdapterPosition());
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            viewHolder.bind(bio, viewHolder.getAdapterPosition());
        } else {
            // Reached only for a holder type outside the eight created in onCreateViewHolder.
            throw new IllegalArgumentException();
        }
    }


    @Override
    public BaseViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        BaseViewHolder<?> viewHolder;
        // Each case inflates with attachToRoot set to false because the RecyclerView attaches the
        // item view itself; inflating against parent still gives the root view layout params from
        // that parent.
        switch (viewType) {
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_image_with_gradient, parent, false);
                Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                viewHolder = new ImageWithGradientViewHolder(itemView);
                break;
            case 2:
                View itemView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_common_detail, parent, false);
                Intrinsics.checkNotNullExpressionValue(itemView2, "itemView");
                viewHolder = new CommonDetailViewHolder(itemView2);
                break;
            case 3:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_que, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                viewHolder = new QueViewHolder(view);
                break;
            case 4:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_random_image, parent, false);
                Intrinsics.checkNotNullExpressionValue(view2, "itemView");
                viewHolder = new RandomImageViewHolder(view2);
                break;
            case 5:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_plain_heading, parent, false);
                Intrinsics.checkNotNullExpressionValue(view3, "itemView");
                viewHolder = new PlainHeadingViewHolder(view3);
                break;
            case 6:
                View view4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_family_image, parent, false);
                Intrinsics.checkNotNullExpressionValue(view4, "itemView");
                viewHolder = new FamilyImageViewHolder(view4);
                break;
            case 7:
                View view5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_detail_with_image, parent, false);
                Intrinsics.checkNotNullExpressionValue(view5, "itemView");
                viewHolder = new DetailWithImageViewHolder(view5);
                break;
            case 8:
                View view6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_in_bio_details, parent, false);
                Intrinsics.checkNotNullExpressionValue(view6, "itemView");
                viewHolder = new FooterViewHolder(view6);
                break;
            default:
                // Covers the -1 that getItemViewType returns for an unknown type label.
                throw new IllegalArgumentException("Invalid view type");
        }
        return viewHolder;
    }


    /**
     * Only the field changes; already bound footer rows pick up the new number on their next tap
     * because the click handler reads the field at that moment.
     */
    public final void setSupportContactNumber(@NonNull String number) {
        Intrinsics.checkNotNullParameter(number, "number");
        this.supportContactNumber = number;
    }

    // Sets the configured item height on a ConstraintLayout ("constraint") or RelativeLayout ("relative").
    public final void applyLayoutHeight(Object layout, String layoutType) {
        Intrinsics.checkNotNullParameter(layout, "layout");
        Intrinsics.checkNotNullParameter(layoutType, "layoutType");
        ViewGroup.LayoutParams layoutParams;
        // A layoutType of "constraint" casts the layout to ConstraintLayout, so passing another
        // view class with this tag throws ClassCastException.
        if (Intrinsics.areEqual(layoutType, "constraint")) {
            layoutParams = ((ConstraintLayout) layout).getLayoutParams();
        } else if (!Intrinsics.areEqual(layoutType, "relative")) {
            return;
        } else {
            layoutParams = ((RelativeLayout) layout).getLayoutParams();
        }
        // The height is written into the existing params object; no setLayoutParams or
        // requestLayout call is made here, so the value is used when the row is next laid out,
        // which during binding is the first layout.
        layoutParams.height = this.itemHeight;
    }

    /**
     * The list reference is swapped with no notify call, so rows on screen change only after one
     * of the adapter's notify methods runs.
     */
    public final void setBioList(@NonNull ArrayList<BioDetailLocal> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.bioList = list;
    }


    /**
     * Callback implemented by the owning screen; the footer row calls onBlockClicked when its
     * block text is tapped.
     */
    public interface OnBioDetailActionListener {
        void onBlockClicked();
    }


    /**
     * Holder for BASIC_INFO items. It fills three text lines: name with age and a verified icon,
     * then city, height, religion and community separated by bullets, then profession and cta
     * entries with icons. It also toggles the plus badge group and loads the main image.
     */
    public final class ImageWithGradientViewHolder extends BaseViewHolder<BioDetailLocal> {
        public ImageWithGradientViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        @Override
        public void bind(BioDetailLocal item, int position) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Only the row at adapter position 0 gets the configured item height.
            if (position == 0) {
                ConstraintLayout constraintLayout = itemView.findViewById(R.id.gradientImageLayout);
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "itemView.gradientImageLayout");
                applyLayoutHeight(constraintLayout, "constraint");
            }
            // Rows after the first get a top padding of the small dimension instead of the fixed
            // height.
            if (position != 0) {
                ((ConstraintLayout) itemView.findViewById(R.id.gradientImageLayout)).setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.small), 0, 0);
            }
            // With no image URL the image view keeps whatever it already shows; otherwise Glide
            // loads the URL with a thumbnail at 5 percent of full size shown first.
            if (item.getImage() != null) {
                RequestManager requestManager = Glide.with(activity);
                String image = item.getImage();
                Intrinsics.checkNotNull(image);
                requestManager.load(image).thumbnail(0.05f).into((ShapeableImageView) itemView.findViewById(R.id.image));
            }

            // One builder is reused for all three text lines and cleared between them.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            // Everything below depends on basic info; an item without it leaves the text views and
            // badge group as they were.
            if (item.getBasicInfo() != null) {
                // The badge group shows only when calledFrom matches none of the three fragment
                // names and the user is a plus user, in which case its shimmer is started; every
                // other case sets the group GONE.
                if (!Intrinsics.areEqual(calledFrom, MatchesFragment.class.getSimpleName()) && !Intrinsics.areEqual(calledFrom, ViewSentFragment.class.getSimpleName()) && !Intrinsics.areEqual(calledFrom, ReceivedFragment.class.getSimpleName())) {
                    BasicInfo basicInfo = item.getBasicInfo();
                    Intrinsics.checkNotNull(basicInfo);
                    if (basicInfo.isPlusUser()) {
                        Group group = itemView.findViewById(R.id.group);
                        Intrinsics.checkNotNullExpressionValue(group, "itemView.group");
                        group.setVisibility(View.VISIBLE);
                        ((ShimmerFrameLayout) itemView.findViewById(R.id.shimmerLayout)).startShimmer();
                    } else {
                        Group group = itemView.findViewById(R.id.group);
                        Intrinsics.checkNotNullExpressionValue(group, "itemView.group");
                        group.setVisibility(View.GONE);
                    }
                } else {
                    Group group = itemView.findViewById(R.id.group);
                    Intrinsics.checkNotNullExpressionValue(group, "itemView.group");
                    group.setVisibility(View.GONE);
                }

                // The heading here works as a switch, not as displayed text: a null heading or one
                // equal to ViewSentFragment's simple name hides the name line entirely.
                if (item.getHeading() == null || Intrinsics.areEqual(item.getHeading(), ViewSentFragment.class.getSimpleName())) {

                    TextView nameAgeTextView = itemView.findViewById(R.id.nameAgeTextView);
                    nameAgeTextView.setVisibility(View.GONE);
                } else {
                    ((TextView) itemView.findViewById(R.id.nameAgeTextView)).setVisibility(View.VISIBLE);
                    TextFormatter textFormatter = TextFormatter.INSTANCE;
                    BasicInfo basicInfo = item.getBasicInfo();
                    Intrinsics.checkNotNull(basicInfo);
                    String firstName = textFormatter.capitalize(basicInfo.getFirstName());
                    BasicInfo basicInfo2 = item.getBasicInfo();
                    Intrinsics.checkNotNull(basicInfo2);
                    String lastName = textFormatter.capitalize(basicInfo2.getLastName());
                    // Names pass through TextFormatter.capitalize and are joined with one space,
                    // giving first name, space, last name.
                    String fullName = firstName + " " + lastName;
                    SpannableString nameSpan = new SpannableString(fullName);
                    spannableStringBuilder.append(nameSpan);
                    BasicInfo basicInfo3 = item.getBasicInfo();
                    Intrinsics.checkNotNull(basicInfo3);
                    Integer age = basicInfo3.getAge();
                    // A missing age throws NullPointerException here, so basic info reaching this
                    // branch must carry an age.
                    Intrinsics.checkNotNull(age);
                    // Appends a comma and the age, so an age of 28 adds ", 28" after the full
                    // name.
                    String ageStr = ", " + age;
                    SpannableString spannableString = new SpannableString(ageStr);
                    spannableStringBuilder.append(spannableString);
                    BasicInfo basicInfo4 = item.getBasicInfo();
                    Intrinsics.checkNotNull(basicInfo4);
                    // A government-ID-verified user gets a verified icon appended after the name
                    // and age.
                    if (basicInfo4.getFlagGovIdVerified()) {
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_verified_svg);
                        Intrinsics.checkNotNull(drawable);
                        Intrinsics.checkNotNullExpressionValue(drawable, "getDrawable(mContext, R.…awable.ic_verified_svg)!!");
                        TextView nameAgeTextView = itemView.findViewById(R.id.nameAgeTextView);
                        // Bounds are a square the size of the text line height so the icon matches
                        // the text size.
                        drawable.setBounds(0, 0, nameAgeTextView.getLineHeight(), nameAgeTextView.getLineHeight());
                        SpannableString sp = new SpannableString("  ");
                        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
                        // The image span covers only the last of the two spaces: the first stays
                        // as a gap after the age and the second is drawn as the icon.
                        sp.setSpan(centeredImageSpan, sp.length() - 1, sp.length(), 0);
                        spannableStringBuilder.append(sp);
                    }
                    ((TextView) itemView.findViewById(R.id.nameAgeTextView)).setText(spannableStringBuilder);
                }
                // setText has already taken the name text, so clearing here starts the location
                // line from empty.
                spannableStringBuilder.clear();
                BasicInfo basicInfo5 = item.getBasicInfo();
                Intrinsics.checkNotNull(basicInfo5);
                String city = basicInfo5.getCurrentCity();
                SpannableString locSpanStr = new SpannableString(city);
                spannableStringBuilder.append(locSpanStr);
                // A non-empty city is followed by a bullet and the height, giving city, bullet,
                // height name; an empty city leaves the height name alone at the start of the
                // line.
                if (spannableStringBuilder.length() > 0) {
                    Drawable icon = ContextCompat.getDrawable(context, R.drawable.circle_bullet);
                    Intrinsics.checkNotNull(icon);
                    Intrinsics.checkNotNullExpressionValue(icon, "getDrawable(mContext, R.drawable.circle_bullet)!!");
                    TextView otherInfoTextView = itemView.findViewById(R.id.otherInfoTextView);
                    icon.setBounds(0, 0, otherInfoTextView.getLineHeight(), otherInfoTextView.getLineHeight());
                    BasicInfo basicInfo6 = item.getBasicInfo();
                    Intrinsics.checkNotNull(basicInfo6);
                    // The leading space exists only to carry the bullet span placed over index 0,
                    // so the space itself is not drawn.
                    String heightStr =   " " + basicInfo6.getHeight().getName();
                    SpannableString heightSpanStr = new SpannableString(heightStr);
                    CenteredImageSpan bulletSpan = new CenteredImageSpan(icon);
                    heightSpanStr.setSpan(bulletSpan, 0, 1, 0);
                    spannableStringBuilder.append(heightSpanStr);
                } else {
                    BasicInfo basicInfo7 = item.getBasicInfo();
                    Intrinsics.checkNotNull(basicInfo7);
                    String height = basicInfo7.getHeight().getName();
                    SpannableString heightSpan = new SpannableString(height);
                    spannableStringBuilder.append(heightSpan);
                }
                // A second bullet drawable of line-height size is prepared for the religion and
                // community segment.
                Drawable icon2 = ContextCompat.getDrawable(context, R.drawable.circle_bullet);
                Intrinsics.checkNotNull(icon2);
                Intrinsics.checkNotNullExpressionValue(icon2, "getDrawable(mContext, R.drawable.circle_bullet)!!");
                TextView otherInfoTextView = itemView.findViewById(R.id.otherInfoTextView);
                icon2.setBounds(0, 0, otherInfoTextView.getLineHeight(), otherInfoTextView.getLineHeight());
                TextFormatter textFormatter2 = TextFormatter.INSTANCE;
                BasicInfo basicInfo8 = item.getBasicInfo();
                Intrinsics.checkNotNull(basicInfo8);
                String name = basicInfo8.getReligion().getName();
                // Both religion and community names are passed through Intrinsics.checkNotNull, so
                // a null name throws NullPointerException instead of rendering.
                Intrinsics.checkNotNull(name);
                String capReligion = textFormatter2.capitalize(name);
                BasicInfo basicInfo9 = item.getBasicInfo();
                Intrinsics.checkNotNull(basicInfo9);
                String name2 = basicInfo9.getCommunity().getName();
                Intrinsics.checkNotNull(name2);
                String capCommunity = textFormatter2.capitalize(name2);
                // When the line already holds city or height text, the leading space of the
                // religion segment becomes a bullet, giving a bullet, then religion, " - ",
                // community.
                if (spannableStringBuilder.length() > 0) {
                    String religionStr =   " " + capReligion + " " + "-" + " " + capCommunity;
                    SpannableString religionAndCommunitySpanStr = new SpannableString(religionStr);
                    CenteredImageSpan bulletSpan = new CenteredImageSpan(icon2);
                    religionAndCommunitySpanStr.setSpan(bulletSpan, 0, 1, 0);
                    spannableStringBuilder.append(religionAndCommunitySpanStr);
                } else {
                    // With nothing before it, the segment keeps its leading space as plain text
                    // and no bullet is drawn.
                    String religionStr =   " " + capReligion + " " + "-" + " " + capCommunity;
                    SpannableString religionAndCommunitySpanStr2 = new SpannableString(religionStr);
                    spannableStringBuilder.append(religionAndCommunitySpanStr2);
                }
                ((TextView) itemView.findViewById(R.id.otherInfoTextView)).setText(spannableStringBuilder);
                // Cleared again so the third line starts empty after the second line has been set.
                spannableStringBuilder.clear();
                // The third line is rebuilt only when the item has other details; with an empty
                // list its text view is not set in this bind.
                if (!item.getOtherDetail().isEmpty()) {
                    for (NameIconModel nameIconModel : item.getOtherDetail()) {
                        CenteredImageSpan iconSpan;
                        SpannableString itemSpan;
                        // Only entries titled "profession" or "cta" with a display name are shown;
                        // any other title, or a null display name, is skipped by continue.
                        if (Intrinsics.areEqual(nameIconModel.getTitle(), "profession")) {
                            if (nameIconModel.getDisplayName() == null) {
                                continue;
                            } else {
                                String displayName = nameIconModel.getDisplayName();
                                Intrinsics.checkNotNull(displayName);
                                String capName = TextFormatter.INSTANCE.capitalize(displayName);
                                Drawable icon4 = ContextCompat.getDrawable(context, R.drawable.ic_briefcase_svg);
                                Intrinsics.checkNotNull(icon4);
                                Intrinsics.checkNotNullExpressionValue(icon4, "getDrawable(\n           …                      )!!");
                                TextView designationCtaTextView = itemView.findViewById(R.id.desginationCtaTextView);
                                icon4.setBounds(0, 0, designationCtaTextView.getLineHeight(), designationCtaTextView.getLineHeight());
                                // Two leading spaces let the icon span cover index 0 and leave a
                                // gap before the name; the two trailing spaces separate it from a
                                // following cta entry.
                                String itemStr = "  " + capName + "  ";

                                itemSpan = new SpannableString(itemStr);
                                iconSpan = new CenteredImageSpan(icon4);
                            }
                        } else if (!Intrinsics.areEqual(nameIconModel.getTitle(), "cta") || nameIconModel.getDisplayName() == null) {
                            continue;
                        } else {
                            String displayName2 = nameIconModel.getDisplayName();
                            Intrinsics.checkNotNull(displayName2);
                            String capName2 = TextFormatter.INSTANCE.capitalize(displayName2);
                            Drawable icon5 = ContextCompat.getDrawable(context, R.drawable.ic_money_svg);
                            Intrinsics.checkNotNull(icon5);
                            Intrinsics.checkNotNullExpressionValue(icon5, "getDrawable(mContext, R.drawable.ic_money_svg)!!");
                            TextView designationCtaTextView = itemView.findViewById(R.id.desginationCtaTextView);
                            icon5.setBounds(0, 0, designationCtaTextView.getLineHeight(), designationCtaTextView.getLineHeight());
                            // The cta text has leading spaces for the money icon and gap but no
                            // trailing spaces.
                            String itemStr2 =   "  " + capName2;
                            itemSpan = new SpannableString(itemStr2);
                            iconSpan = new CenteredImageSpan(icon5);
                        }
                        // Both branches leave itemSpan and iconSpan set, and the icon always
                        // replaces the first character of the entry.
                        itemSpan.setSpan(iconSpan, 0, 1, 0);
                        spannableStringBuilder.append(itemSpan);
                    }
                    ((TextView) itemView.findViewById(R.id.desginationCtaTextView)).setText(spannableStringBuilder);
                }
            }

        }
    }


    /**
     * Holder for OTHER_DETAIL items; it hands the detail list to the CustomChipWithIcon view with
     * the "default" style.
     */
    public final class CommonDetailViewHolder extends BaseViewHolder<BioDetailLocal> {
        public CommonDetailViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        @Override
        public void bind(BioDetailLocal item, int position) {
            Intrinsics.checkNotNullParameter(item, "item");
            System.out.println("otherDetail---");
            CustomChipWithIcon customChipWithIcon = itemView.findViewById(R.id.detailInChip);
            ArrayList<NameIconModel> otherDetail = item.getOtherDetail();
            String otherDetailOrientation = item.getOtherDetailOrientation();
            // A null orientation throws NullPointerException, so items of this type must supply
            // one.
            Intrinsics.checkNotNull(otherDetailOrientation);
            // Orientation, span count and style are passed straight to setupChips along with the
            // activity.
            customChipWithIcon.setupChips(otherDetail, otherDetailOrientation, item.getSpanCount(), "default", activity);
        }
    }


    /**
     * Holder for QUERY items; its bind changes no views, so these rows show the layout exactly as
     * inflated.
     */
    public final class QueViewHolder extends BaseViewHolder<BioDetailLocal> {
        public QueViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        @Override
        public void bind(BioDetailLocal item, int position) {
            Intrinsics.checkNotNullParameter(item, "item");
        }
    }


    /**
     * Holder for IMAGE_WITH_DESCRIPTION items; it shows either an image with a gradient-coloured
     * description panel or the image alone, and hides the image when no URL is given.
     */
    public final class RandomImageViewHolder extends BaseViewHolder<BioDetailLocal> {
        public RandomImageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        @Override
        public void bind(BioDetailLocal item, int position) {
            Intrinsics.checkNotNullParameter(item, "item");
            // As in the basic-info row, only position 0 gets the fixed height, here on a
            // RelativeLayout.
            if (position == 0) {
                RelativeLayout relativeLayout = itemView.findViewById(R.id.imageWithDescriptionLayout);
                Intrinsics.checkNotNullExpressionValue(relativeLayout, "itemView.imageWithDescriptionLayout");
                applyLayoutHeight(relativeLayout, "relative");
            }
            if (position != 0) {
                ((RelativeLayout) itemView.findViewById(R.id.imageWithDescriptionLayout)).setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.small), 0, 0);
            }
            ((ShapeableImageView) itemView.findViewById(R.id.imageLayout)).setVisibility(View.VISIBLE);
            // The image was made visible just above so a row earlier bound without an image shows
            // it again. The description branch runs only when both the image URL and a non-empty
            // about-me text exist.
            if (item.getImage() != null && item.getAboutMe() != null) {
                CharSequence aboutMe = item.getAboutMe();
                Intrinsics.checkNotNull(aboutMe);
                if (aboutMe.length() > 0) {
                    RequestManager requestManager = Glide.with(activity);
                    String image = item.getImage();
                    Intrinsics.checkNotNull(image);
                    requestManager.load(image).thumbnail(0.05f).into((ShapeableImageView) itemView.findViewById(R.id.imageLayout));
                    ConstraintLayout constraintLayout = itemView.findViewById(R.id.descriptionContainer);
                    Intrinsics.checkNotNullExpressionValue(constraintLayout, "itemView.descriptionContainer");
                    constraintLayout.setVisibility(View.VISIBLE);
                    TextView textView2 = itemView.findViewById(R.id.aboutMeTextView);
                    textView2.setText(item.getAboutMe());
                    // The gradient runs from the secondary end colour to the secondary start
                    // colour of the component library.
                    int startColor = ContextCompat.getColor(context, lib.wednicely.component.R.color.gradient_secondary_end);
                    int endColor = ContextCompat.getColor(context, lib.wednicely.component.R.color.gradient_secondary_start);
                    // The heading icon is optional; when absent the icon view keeps its previous
                    // content.
                    if (item.getIconAsHeading() != null) {
                        Glide.with(activity).load(item.getIconAsHeading()).thumbnail(0.05f).into((ImageView) itemView.findViewById(R.id.headingImageIcon));
                    }
                    TextView aboutMeTextView = itemView.findViewById(R.id.aboutMeTextView);
                    Intrinsics.checkNotNullExpressionValue(aboutMeTextView, "itemView.aboutMeTextView");
                    TextFormatter.INSTANCE.applyGradient(aboutMeTextView, startColor, endColor);
                    // Returning here skips the fallback below, which would otherwise hide the
                    // description panel just shown.
                    return;
                }
            }
            // Fallback for a missing image or empty text: the image is loaded when a URL exists,
            // otherwise the image view is set GONE, and in both cases the description panel is
            // hidden.
            if (item.getImage() != null) {
                RequestManager requestManager = Glide.with(activity);
                String image2 = item.getImage();
                Intrinsics.checkNotNull(image2);
                requestManager.load(image2).thumbnail(0.05f).into((ShapeableImageView) itemView.findViewById(R.id.imageLayout));
            } else {
                ShapeableImageView shapeableImageView = itemView.findViewById(R.id.imageLayout);
                Intrinsics.checkNotNullExpressionValue(shapeableImageView, "itemView.imageLayout");
                shapeableImageView.setVisibility(View.GONE);
            }
            ConstraintLayout constraintLayout2 = itemView.findViewById(R.id.descriptionContainer);
            Intrinsics.checkNotNullExpressionValue(constraintLayout2, "itemView.descriptionContainer");
            constraintLayout2.setVisibility(View.GONE);
        }
    }


    /**
     * Holder for HEADING items; it sets the heading text on the title view.
     */
    public final class PlainHeadingViewHolder extends BaseViewHolder<BioDetailLocal> {
        public PlainHeadingViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        @Override
        public void bind(BioDetailLocal item, int position) {
            Intrinsics.checkNotNullParameter(item, "item");
            ((TextView) itemView.findViewById(R.id.titleTextView)).setText(item.getHeading());
        }
    }


    /**
     * Holder for LANDSCAPE_IMAGE items; it sizes the first row and loads the item image.
     */
    public final class FamilyImageViewHolder extends BaseViewHolder<BioDetailLocal> {
        public FamilyImageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        @Override
        public void bind(BioDetailLocal item, int position) {
            Intrinsics.checkNotNullParameter(item, "item");
            if (position == 0) {
                RelativeLayout relativeLayout = itemView.findViewById(R.id.landscapeLayout);
                Intrinsics.checkNotNullExpressionValue(relativeLayout, "itemView.landscapeLayout");
                applyLayoutHeight(relativeLayout, "relative");
            }
            if (position != 0) {
                ((RelativeLayout) itemView.findViewById(R.id.landscapeLayout)).setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.small), 0, 0);
            }
            RequestManager requestManager = Glide.with(activity);
            String image = item.getImage();
            // A null image URL throws NullPointerException, so landscape items must carry an
            // image.
            Intrinsics.checkNotNull(image);
            requestManager.load(image).thumbnail(0.05f).into((ShapeableImageView) itemView.findViewById(R.id.familyImageLayout));
        }
    }


    /**
     * Holder for DETAIL_WITH_ICON_HEADING items. With family details it fills up to three centred
     * chips for sibling count, family type and family values; without them it shows the item's
     * other details as chips in the "black" style.
     */
    public final class DetailWithImageViewHolder extends BaseViewHolder<BioDetailLocal> {
        public DetailWithImageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        @Override
        public void bind(BioDetailLocal item, int position) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Stays null when the person has no brothers or sisters, which drops the sibling chip
            // below.
            String totalMemberText = null;
            if (item.getFamilyDetail() != null) {
                UpdateFamilyDetailResponse familyDetail = item.getFamilyDetail();
                Intrinsics.checkNotNull(familyDetail);
                int brother = familyDetail.getBrother();
                // Both counts above zero give text such as "2 Brothers and 1 Sisters"; the words
                // are fixed, so a count of 1 still reads in the plural.
                if (brother > 0 && familyDetail.getSister() > 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(familyDetail.getBrother());
                    builder.append(" Brothers and ");
                    builder.append(familyDetail.getSister());
                    builder.append(" Sisters");
                    totalMemberText = builder.toString();
                } else if (familyDetail.getSister() <= 0) {
                    if (familyDetail.getBrother() > 0) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(familyDetail.getBrother());
                        builder.append(" Brothers");
                        totalMemberText = builder.toString();
                    }
                } else {
                    // Reached only with sisters above zero and no brothers, giving for example "1
                    // Sisters".
                    StringBuilder builder = new StringBuilder();
                    builder.append(familyDetail.getSister());
                    builder.append(" Sisters");
                    totalMemberText = builder.toString();
                }
                String familyType = familyDetail.getFamilyType();
                String familyValue = familyDetail.getFamilyValue();
                // The heading icon here is a Drawable loaded through Glide into the family heading
                // image view.
                if (item.getIconAsHeading() != null) {
                    RequestManager requestManager = Glide.with(activity);
                    Drawable iconAsHeading = item.getIconAsHeading();
                    Intrinsics.checkNotNull(iconAsHeading);
                    requestManager.load(iconAsHeading).thumbnail(0.05f).into((ImageView) this.itemView.findViewById(R.id.familyHeadingImageIcon));
                }
                // Backgrounds are set on all three chips before the case below decides which ones
                // are visible.
                applyChipBackgrounds();
                // Three values show all three chips, two show two chips, one shows a single chip.
                if (totalMemberText != null && familyType != null && familyValue != null) {
                    // bindChips fills the slots in the order total members, type, value, so each
                    // case passes its present values first. In the two-value cases the first value
                    // always lands in the total-member chip and the second in the type chip,
                    // whatever its kind.
                    bindChips(
                            totalMemberText,
                            familyDetail.getTotalMemberIcon(),
                            familyType,
                            familyDetail.getTypeIcon(),
                            familyValue,
                            familyDetail.getValuesIcon()
                    );
                    itemView.findViewById(R.id.totalMember).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.type_).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.value_).setVisibility(View.VISIBLE);
                } else if (totalMemberText != null && familyType != null) {
                    bindChips(
                            totalMemberText,
                            familyDetail.getTotalMemberIcon(),
                            familyType,
                            familyDetail.getTypeIcon(),
                            null,
                            null);
                    showTotalAndTypeChips();
                } else if (totalMemberText != null && familyValue != null) {
                    bindChips(
                            totalMemberText,
                            familyDetail.getTotalMemberIcon(),
                            familyValue,
                            familyDetail.getValuesIcon(),
                            null,
                            null);
                    // Family values go into the type chip here, so showTotalAndTypeChips reveals
                    // the first two slots even though neither shows a family type.
                    showTotalAndTypeChips();
                } else if (familyType != null && familyValue != null) {
                    bindChips(
                            familyType,
                            familyDetail.getTypeIcon(),
                            familyValue,
                            familyDetail.getValuesIcon(),
                            null,
                            null);
                    // With no sibling text, the family type fills the total-member chip and the
                    // family values fill the type chip.
                    showTotalAndTypeChips();
                } else if (familyType != null) {
                    bindChips(
                            familyType,
                            familyDetail.getTypeIcon(),
                            null,
                            null,
                            null,
                            null);
                    // A single value always sits in the total-member slot, which is the only chip
                    // showTotalMemberOnly leaves visible.
                    showTotalMemberOnly();
                } else if (familyValue != null) {
                    bindChips(
                            familyValue,
                            familyDetail.getValuesIcon(),
                            null,
                            null,
                            null,
                            null
                    );
                    showTotalMemberOnly();
                } else if (totalMemberText != null) {
                    bindChips(
                            totalMemberText,
                            familyDetail.getTotalMemberIcon(),
                            null,
                            null,
                            null,
                            null);
                    showTotalMemberOnly();
                } else {
                    // With no sibling text, type or values, the view returned by getRootView is
                    // set GONE and binding stops.
                    View rootView = itemView.getRootView();
                    Intrinsics.checkNotNullExpressionValue(rootView, "itemView.rootView");
                    rootView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            // Without family details the row shows the other-detail chips; a null orientation
            // throws NullPointerException here as in the common detail row.
            CustomChipWithIcon customChipWithIcon = itemView.findViewById(R.id.detailInChip_);
            ArrayList<NameIconModel> otherDetail = item.getOtherDetail();
            String otherDetailOrientation = item.getOtherDetailOrientation();
            Intrinsics.checkNotNull(otherDetailOrientation);
            customChipWithIcon.setupChips(otherDetail, otherDetailOrientation, item.getSpanCount(), "black", activity);
        }


        /**
         * Each chip container includes a layout using the same ids, so each lookup first finds the
         * container and then searches inside it for rootLayoutChipCenter.
         */
        private final void applyChipBackgrounds() {
            ((ConstraintLayout) itemView.findViewById(R.id.totalMember).findViewById(R.id.rootLayoutChipCenter))
                    .setBackground(ContextCompat.getDrawable(context, lib.wednicely.component.R.drawable.rectangle_with_stroke_black_16_radius));
            ((ConstraintLayout) itemView.findViewById(R.id.type_).findViewById(R.id.rootLayoutChipCenter))
                    .setBackground(ContextCompat.getDrawable(context, lib.wednicely.component.R.drawable.rectangle_with_stroke_black_16_radius));
            ((ConstraintLayout) itemView.findViewById(R.id.value_).findViewById(R.id.rootLayoutChipCenter))
                    .setBackground(ContextCompat.getDrawable(context, lib.wednicely.component.R.drawable.rectangle_with_stroke_black_16_radius));
        }

        /**
         * Each pair fills one slot, in order the total-member, type and value chips. A null text
         * leaves that slot's icon and text untouched; every caller hides such slots with one of
         * the visibility helpers afterwards.
         */
        private final void bindChips(
                String totalMemberText, String totalMemberIcon,
                String typeText, String typeIcon,
                String valueText, String valueIcon
        ) {
            if (totalMemberText != null) {
                // Icon and text lookups are scoped to the chip container because iconCenter and
                // chipTextCenter repeat in every chip.
                Glide.with(activity).load(totalMemberIcon).thumbnail(0.05f)
                        .into((ImageView) itemView.findViewById(R.id.totalMember).findViewById(R.id.iconCenter));
                ((TextView) itemView.findViewById(R.id.totalMember).findViewById(R.id.chipTextCenter)).setText(totalMemberText);
            }
            if (typeText != null) {
                Glide.with(activity).load(typeIcon).thumbnail(0.05f)
                        .into((ImageView) itemView.findViewById(R.id.type_).findViewById(R.id.iconCenter));
                ((TextView) itemView.findViewById(R.id.type_).findViewById(R.id.chipTextCenter)).setText(typeText);
            }
            if (valueText != null) {
                Glide.with(activity).load(valueIcon).thumbnail(0.05f)
                        .into((ImageView) itemView.findViewById(R.id.value_).findViewById(R.id.iconCenter));
                ((TextView) itemView.findViewById(R.id.value_).findViewById(R.id.chipTextCenter)).setText(valueText);
            }

        }

        /**
         * Shows only the first chip; used when bindChips received a single value.
         */
        private final void showTotalMemberOnly() {
            itemView.findViewById(R.id.totalMember).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.type_).setVisibility(View.GONE);
            itemView.findViewById(R.id.value_).setVisibility(View.GONE);

        }

        /**
         * Shows the first two chips and hides the value chip; used when bindChips received two
         * values.
         */
        private final void showTotalAndTypeChips() {
            itemView.findViewById(R.id.totalMember).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.type_).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.value_).setVisibility(View.GONE);
        }
    }


    /**
     * Holder for ASSISTANCE_DETAIL items, the footer with a block link and a call button.
     */
    public final class FooterViewHolder extends BaseViewHolder<BioDetailLocal> {
        public FooterViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        @Override
        public void bind(BioDetailLocal item, int position) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Listeners are set on every bind, replacing any set in an earlier bind of the same
            // recycled view.
            itemView.findViewById(R.id.blockTextView).setOnClickListener(view -> onBlockClick(BioDetailAdapter.this, view));
            itemView.findViewById(R.id.callUsButton).setOnClickListener(view -> onCallClick(BioDetailAdapter.this, view));
        }

        private void onCallClick(BioDetailAdapter bioDetailAdapter, View view) {
            Intrinsics.checkNotNullParameter(bioDetailAdapter, "this$0");
            // The number is read from the adapter at tap time and passed with the context to
            // ContactIntents.dialNumber.
            ContactIntents.dialNumber(bioDetailAdapter.supportContactNumber, bioDetailAdapter.context);
        }

        private void onBlockClick(BioDetailAdapter bioDetailAdapter, View view) {
            Intrinsics.checkNotNullParameter(bioDetailAdapter, "this$0");
            // Blocking is left to the listener supplied at construction; the adapter only forwards
            // the tap.
            bioDetailAdapter.listener.onBlockClicked();
        }
    }
}
