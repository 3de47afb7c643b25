/*
 * Shows a paged list of sent connection requests as profile cards, one card per
 * GetSentConnectionResponse. PagingDataAdapter supplies the item at each position, and
 * onBindViewHolder passes it to the view holder, or calls bindEmpty when that slot is still a null
 * placeholder. The holder loads the photo and fills three text lines: name and age, then city,
 * height, religion and community, then occupation and income. The text lines are built in one
 * reused SpannableStringBuilder, with inline icons drawn through CenteredImageSpan. Tapping a card
 * passes the connection's id to the listener given to the constructor.
 */
package lib.wednicely.matrimony.sent.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import org.jetbrains.annotations.NotNull;

import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.connectionList.model.GetSentConnectionResponse;
import lib.wednicely.matrimony.connectionList.model.SentProfileInfoResponse;
import lib.wednicely.utils.CenteredImageSpan;
import lib.wednicely.utils.TextFormatter;

public final class SentConnectionAdapter extends PagingDataAdapter<GetSentConnectionResponse, SentConnectionAdapter.SentConnectionViewHolder> {
    /**
     * Used only to scope Glide requests, so image loads follow this activity's lifecycle.
     */
    private final Activity activity;
    /**
     * Used only to resolve the icon drawables that go into the inline spans.
     */
    private final Context context;
    /**
     * Each card's profile layout is set to this value minus 200, in the pixel units that layout
     * params use.
     */
    private final int cardHeight;
    /**
     * One listener is shared by every holder and receives the tapped card's connection id.
     */
    private final SentConnectionAdapter.OnConnectionClickListener listener;

    public SentConnectionAdapter(@NotNull Activity activity, @NotNull Context context, int cardHeight, @NotNull SentConnectionAdapter.OnConnectionClickListener listener,@NotNull DiffUtil.ItemCallback<GetSentConnectionResponse> diffCallback){
        // The item callback lets the paging differ decide which rows changed when a new page list
        // is submitted.
        super(diffCallback);
        this.activity=activity;
        this.context = context;
        this.cardHeight = cardHeight;
        this.listener = listener;
    }

    /**
     * Receives the id from GetSentConnectionResponse.getId(), not the adapter position.
     */
    public interface OnConnectionClickListener{
        void onConnectionClick(int connectionId);
    }

    @Override
    public void onBindViewHolder(@NotNull SentConnectionAdapter.SentConnectionViewHolder holder, int position) {
        // getItem returns null for a placeholder that paging has not loaded yet, and reading it
        // can trigger the load of nearby pages.
        GetSentConnectionResponse item = getItem(position);
        if(item == null){
            // bindEmpty has no body, so a placeholder row gets no data and no new click listener.
            holder.bindEmpty();
            return;
        }else{
            holder.bind(item,cardHeight,activity,context,listener);
        }
    }

    @NotNull
    @Override
    public SentConnectionAdapter.SentConnectionViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored. attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_image_with_complete_round_corner, parent, false);
        
        return new SentConnectionViewHolder(view);
    }

    /**
     * Keeps no cached view references, so every lookup in bind goes through findViewById on
     * itemView.
     */
    public static final class SentConnectionViewHolder extends RecyclerView.ViewHolder {
        public SentConnectionViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public final void bind(@NotNull GetSentConnectionResponse item,int cardHeight,@NotNull Activity activity,@NotNull Context context,@NotNull SentConnectionAdapter.OnConnectionClickListener listener) {
            // Runs on every bind, before the profile check, so cards with and without profile info
            // get the same height. For example, a cardHeight of 900 gives 700.
            itemView.findViewById(R.id.sentProfileLayout).getLayoutParams().height = cardHeight - 200;
            // Without profile info, the views are cleared and the click listener is set.
            if(item.getSentProfileInfo() != null){
                SentProfileInfoResponse profileInfoResponse = item.getSentProfileInfo();
                if(profileInfoResponse.getImage()!=null){
                    // A copy at 0.05 of full size is shown first while the full image loads.
                    Glide.with(activity).load(profileInfoResponse.getImage().getImage())
                            .thumbnail(0.05f)
                            .into((ShapeableImageView) itemView.findViewById(R.id.image));
                } else {
                    // Clearing cancels any load still pending for this recycled view and removes
                    // the previous row's picture.
                    Glide.with(activity).clear((ShapeableImageView) itemView.findViewById(R.id.image));
                }
                SpannableStringBuilder stringBuilder= new SpannableStringBuilder();
                // Hidden on every bind that has profile info; nothing in this adapter shows it
                // again.
                itemView.findViewById(R.id.group).setVisibility(View.GONE);
                // The formatted first and last names are joined by one space, and the age is added
                // next, so the line reads like "First Last, 27".
                String profileName = TextFormatter.INSTANCE.format(profileInfoResponse.getFirstName())+" "+ TextFormatter.INSTANCE.format(profileInfoResponse.getLastName());
                stringBuilder.append(new SpannableString(profileName));
                String age= ", "+profileInfoResponse.getAge();
                stringBuilder.append(new SpannableString(age));
                if(profileInfoResponse.getFlagGovIdVerified()){
                    //verification icon

                    //getting drawable for verify icon
                    Drawable drawable = ContextCompat.getDrawable(context,R.drawable.ic_verified_svg);
                    // The icon is a square one line height on each side, so it matches the size of
                    // the name text.
                    drawable.setBounds(0,0, ((TextView) itemView.findViewById(R.id.nameAgeTextView)).getLineHeight(),  ((TextView) itemView.findViewById(R.id.nameAgeTextView)).getLineHeight()); //sets height width
                    SpannableString spannableString = new SpannableString("  ");
                    CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                    // The span covers only the second space (index 1), so the first space stays as
                    // a gap between the age and the icon.
                    spannableString.setSpan(imageSpan,spannableString.length()-1, spannableString.length(),0);
                    stringBuilder.append(spannableString);
                }
                ((TextView) itemView.findViewById(R.id.nameAgeTextView)).setText(stringBuilder); //append verify icon at end of the text
                stringBuilder.clear(); //reuse builder for otherInfoTextView
                String city = profileInfoResponse.getCurrentCity();
                // The city decides whether the next part needs a separator: an empty city leaves
                // the builder empty.
                stringBuilder.append(new SpannableString(city));
                //separated by . and height
                if(stringBuilder.length()>0){ //if builder has city data then add circle bullet drawable
                    Drawable drawable = ContextCompat.getDrawable(context,R.drawable.circle_bullet);
                    drawable.setBounds(0,0, ((TextView) itemView.findViewById(R.id.otherInfoTextView)).getLineHeight(),  ((TextView) itemView.findViewById(R.id.otherInfoTextView)).getLineHeight());

                    // The leading space is the character that the bullet span replaces, so the
                    // line reads city, bullet, height.
                    String height = " "+profileInfoResponse.getHeight().getName();
                    SpannableString spannableString = new SpannableString(height);
                    CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                    spannableString.setSpan(imageSpan, 0, 1,0);
                    stringBuilder.append(spannableString);
                }
                else{ //else no bullet
                    // With no city, the height starts the line and gets no leading character.
                    String height = profileInfoResponse.getHeight().getName();
                    stringBuilder.append(new SpannableString(height));
                }

                //separated by -
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.circle_bullet);
                drawable.setBounds(0,0, ((TextView) itemView.findViewById(R.id.otherInfoTextView)).getLineHeight(),  ((TextView) itemView.findViewById(R.id.otherInfoTextView)).getLineHeight());

                String religion = TextFormatter.INSTANCE.format(profileInfoResponse.getReligion().getName()).toString();
                String community = TextFormatter.INSTANCE.format(profileInfoResponse.getCommunity().getName()).toString();

                if(stringBuilder.length()>0){ //only attach bullet if this is not first data point
                    // For example, city C and height H give C, bullet, H, bullet, "R - M".
                    String religionAndCommunity = " "+religion+" - "+community;
                    SpannableString spannableString = new SpannableString(religionAndCommunity);
                    CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                    spannableString.setSpan(imageSpan, 0, 1,0);
                    stringBuilder.append(spannableString);
                }else
                    stringBuilder.append(new SpannableString(" "+religion+" - "+community));
                ((TextView) itemView.findViewById(R.id.otherInfoTextView)).setText(stringBuilder); //city, height, religion and community
                //designation and income
                stringBuilder.clear();
                // Occupation is skipped when either the object or its name is null; income below
                // follows the same rule.
                if(profileInfoResponse.getOccupation() != null && profileInfoResponse.getOccupation().getName() != null){
                    String name = TextFormatter.INSTANCE.format(profileInfoResponse.getOccupation().getName()).toString();
                    Drawable occupationDrawable = ContextCompat.getDrawable(context,R.drawable.ic_briefcase_svg);
                    occupationDrawable.setBounds(0,0, ((TextView) itemView.findViewById(R.id.desginationCtaTextView)).getLineHeight(),  ((TextView) itemView.findViewById(R.id.desginationCtaTextView)).getLineHeight());
                    // The icon replaces the first of two leading spaces. The two trailing spaces
                    // separate this entry from any income entry that follows.
                    String occupationText = "  "+name+"  ";
                    SpannableString spannableString = new SpannableString(occupationText);
                    CenteredImageSpan imageSpan = new CenteredImageSpan(occupationDrawable);
                    spannableString.setSpan(imageSpan, 0, 1,0);
                    stringBuilder.append(spannableString); //append designation info at the end
                }

                if(profileInfoResponse.getIncomeRange()!=null && profileInfoResponse.getIncomeRange().getName() != null){
                    String incomeRangeName = TextFormatter.INSTANCE.format(profileInfoResponse.getIncomeRange().getName()).toString();
                    Drawable moneyDrawable = ContextCompat.getDrawable(context,R.drawable.ic_money_svg);
                    moneyDrawable.setBounds(0,0, ((TextView) itemView.findViewById(R.id.desginationCtaTextView)).getLineHeight(),  ((TextView) itemView.findViewById(R.id.desginationCtaTextView)).getLineHeight());
                    // The icon replaces the first leading space, which leaves one space before the
                    // income text.
                    String incomeText = "  "+incomeRangeName;
                    SpannableString spannableString = new SpannableString(incomeText);
                    CenteredImageSpan imageSpan = new CenteredImageSpan(moneyDrawable);
                    spannableString.setSpan(imageSpan, 0, 1,0);
                    stringBuilder.append(spannableString);//append income info at the end
                }

                // The designation line is shown only when occupation or income added text, so a
                // profile with neither hides it.
                if(stringBuilder.length()>0){
                    itemView.findViewById(R.id.desginationCtaTextView).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(R.id.desginationCtaTextView)).setText(stringBuilder);
                }
                else
                    itemView.findViewById(R.id.desginationCtaTextView).setVisibility(View.GONE);
            } else {
                // Clears the image and both text lines and hides the designation line, so a
                // recycled holder shows nothing from the profile it held before.
                Glide.with(activity).clear((ShapeableImageView) itemView.findViewById(R.id.image));
                ((TextView) itemView.findViewById(R.id.nameAgeTextView)).setText("");
                ((TextView) itemView.findViewById(R.id.otherInfoTextView)).setText("");
                itemView.findViewById(R.id.desginationCtaTextView).setVisibility(View.GONE);
            }

            // Set in both branches. The lambda captures this item, so a tap reports the id of the
            // item bound last.
            itemView.findViewById(R.id.sentProfileLayout).setOnClickListener((View view) -> dispatchClick(listener,item,view));
        }

        /**
         * The tapped view is not used; only the item's id is passed on.
         */
        private static void dispatchClick(@NotNull SentConnectionAdapter.OnConnectionClickListener callback,@NotNull GetSentConnectionResponse item,View view) {
            callback.onConnectionClick(item.getId());
        }

        /**
         * Called for null placeholder items. It has no body, so no view is changed.
         */
        public final void bindEmpty(){

        }
    }
}
