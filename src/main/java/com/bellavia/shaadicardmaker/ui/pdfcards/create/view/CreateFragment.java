/*
 * Collects the details for a wedding card (bride and groom names, the list of functions, other
 * details and, for PDF cards, photos) and sends them through a presenter to create a new card or
 * update a saved one. The factory stores a template id, a saved-card id and a CardType2 in the
 * arguments, and onCreate reads them back. onViewCreated then either loads the saved card or
 * requests the template's suggestions, and the presenter's callbacks apply the template's limits
 * and fill the form. Preview or the toolbar tick validates the form and either sends it straight
 * away or first verifies the user through the Truecaller SDK or a login bottom sheet, whose
 * callbacks reuse the models saved on the fragment. Results go to the host activity through
 * FragmentListener.sendEvent, and photo uploads run from a permission check through the picker and
 * onActivityResult back into the images adapter.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.common.enums.CardType2;
import com.bellavia.shaadicardmaker.ui.ImagePickerActivity;
import com.bellavia.shaadicardmaker.ui.home.HomeActivity;
import com.bellavia.shaadicardmaker.ui.login.LoginBottomSheetFragment;
import com.bellavia.shaadicardmaker.ui.model.LoginResponse;
import com.bellavia.shaadicardmaker.ui.model.TemplateDetails;
import com.bellavia.shaadicardmaker.ui.model.WeddingCardDetails;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.adapters.FunctionsRecyclerViewAdapter;
import com.bellavia.shaadicardmaker.ui.pdfcards.create.adapters.ImagesRecyclerViewAdapter;
import com.bellavia.shaadicardmaker.ui.pdfcards.draft_card_details.details.WeddingCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.videodraft.details.model.VideoCardDetailsResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.BrideGroomDetails;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardImage;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.CardSuggestionsResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.FunctionsDetails;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.HtmlLinkResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.OtherDetails;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.model.UploadImageResponse;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.create.presenter.CreatePresenter;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.create.presenter.CreatePresenterImpl;
import com.bellavia.shaadicardmaker.ui.cardsuggestion.create.provider.CreateProviderImpl;
import com.bellavia.shaadicardmaker.span.ViewUtils;
import com.bellavia.shaadicardmaker.permissions.StoragePermissions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the presenter's view and as the login sheet's listener, so both call back into this
 * fragment with loaded data, progress changes and results.
 */
public class CreateFragment extends Fragment implements CreateFragmentView, LoginBottomSheetFragment.LoginListener {

    @BindView(
            R.id.rv_function_list
    )
    RecyclerView rvFunctionList;
    @BindView(
            R.id.grooms_card
    )
    CardView groomsCard;
    @BindView(
            R.id.brides_card
    )
    CardView bridesCard;
    @BindView(
            R.id.fun_card
    )
    CardView funCard;
    @BindView(
            R.id.grooms_side_radio_button
    )
    RadioButton groomsSideRadioButton;
    @BindView(
            R.id.brides_side_radio_button
    )
    RadioButton brideSideRadioButton;
    @BindView(
            R.id.toolbar
    )
    Toolbar toolbar;
    @BindView(
            R.id.tv_add_more_functions
    )
    TextView addMoreFunctions;
    @BindView(
            R.id.til_brides_fathers_name
    )
    TextInputLayout bridesFathersNameInputLayout;
    @BindView(
            R.id.til_brides_grand_fathers_name
    )
    TextInputLayout bridesGrandFathersNameInputLayout;
    @BindView(
            R.id.til_brides_grand_mothers_name
    )
    TextInputLayout bridesGrandMothersNameInputLayout;
    @BindView(
            R.id.til_brides_mothers_name
    )
    TextInputLayout bridesMothersNameInputLayout;
    @BindView(
            R.id.til_grooms_fathers_name
    )
    TextInputLayout groomsFathersNameInputLayout;
    @BindView(
            R.id.til_grooms_grand_fathers_name
    )
    TextInputLayout groomsGrandFathersNameInputLayout;
    @BindView(
            R.id.til_grooms_grand_mothers_name
    )
    TextInputLayout groomsGrandMothersNameInputLayout;
    @BindView(
            R.id.til_grooms_mothers_name
    )
    TextInputLayout groomsMothersNameInputLayout;
    @BindView(
            R.id.et_bride_first_name
    )
    TextInputEditText etBrideFirstName;
    @BindView(
            R.id.et_bride_last_name
    )
    TextInputEditText etBrideLastName;
    @BindView(
            R.id.et_brides_fathers_name
    )
    TextInputEditText etBridesFathersName;
    @BindView(
            R.id.et_brides_mothers_name
    )
    TextInputEditText etBridesMothersName;
    @BindView(
            R.id.et_brides_grand_fathers_name
    )
    TextInputEditText etBridesGrandFathersName;
    @BindView(
            R.id.et_brides_grand_mothers_name
    )
    TextInputEditText etBridesGrandMothersName;
    @BindView(
            R.id.et_groom_first_name
    )
    TextInputEditText etGroomFirstName;
    @BindView(
            R.id.et_groom_last_name
    )
    TextInputEditText etGroomLastName;
    @BindView(
            R.id.et_groom_fathers_name
    )
    TextInputEditText etGroomFathersName;
    @BindView(
            R.id.et_grooms_mothers_name
    )
    TextInputEditText etGroomsMothersName;
    @BindView(
            R.id.et_grooms_grand_fathers_name
    )
    TextInputEditText etGroomsGrandFathersName;
    @BindView(
            R.id.et_grooms_grand_mothers_name
    )
    TextInputEditText etGroomsGrandMothersName;
    @BindView(
            R.id.et_main_date
    )
    TextInputEditText etMainDate;
    @BindView(
            R.id.et_main_venue
    )
    TextInputEditText etMainVenue;
    @BindView(
            R.id.et_special_message
    )
    TextInputEditText etSpecialMessage;
    @BindView(
            R.id.et_special_message_2
    )
    TextInputEditText etSpecialMessage2;
    @BindView(
            R.id.et_invitation_from
    )
    TextInputEditText etInvitationFrom;
    @BindView(
            R.id.rv_images
    )
    RecyclerView imagesRecyclerView;
    @BindView(
            R.id.iv_grooms
    )
    TextView makingCardFor;
    @BindView(
            R.id.til_special_message
    )
    TextInputLayout tilSpecialMessage;
    @BindView(
            R.id.progressBar
    )
    ProgressBar progressBar;
    @BindView(
            R.id.til_special_message_2
    )
    TextInputLayout tilSpecialMessage2;
    @BindView(
            R.id.til_main_date
    )
    TextInputLayout tilMainDate;
    @BindView(
            R.id.til_main_venue
    )
    TextInputLayout tilMainVenue;
    @BindView(
            R.id.ll_images_card
    )
    LinearLayout imagesCardLayout;

    @BindView(
            R.id.images_card_view
    )
    CardView imagesCardView;
    /**
     * Chooses between the PDF and video flows: the title, event names, whether images are shown
     * and whether images are sent.
     */
    private CardType2 cardType;
    /**
     * Template the card is built on; it is sent with every generate and update call.
     */
    private int templateId;
    /**
     * -1 marks a new card; any other value is the id of a saved card, which is fetched and then
     * updated rather than generated.
     */
    private int cardTableId;
    /**
     * Image slot chosen before the picker opened; onActivityResult reads it so the upload lands on
     * that slot.
     */
    private int pendingImageIndex;
    private FunctionsRecyclerViewAdapter functionsAdapter;
    private ImagesRecyclerViewAdapter imagesAdapter;
    private Context context;
    private CreatePresenter cardPresenter;
    private BrideGroomDetails brideDetails;
    private BrideGroomDetails groomDetails;
    /**
     * Either "bride" or "groom"; the default matches the bride radio button being checked in
     * onViewCreated.
     */
    private String selectedSide = "bride";
    private List<FunctionsDetails> functionList = new ArrayList<>();
    private List<CardImage> imageList = new ArrayList<>();
    private OtherDetails invitationDetails;
    @BindView(R.id.til_invitation_from)
    TextInputLayout tilInvitationFrom;
    /**
     * Template switches, filled by applyCardSettings and updateFieldVisibility; they start with
     * these defaults until a response arrives.
     */
    private boolean showParentNames = true;
    private boolean showGrandParentNames = true;
    /**
     * Upper limit on functions; the add button and fillFormFields enforce it, and 10 applies until
     * a template sets its own value.
     */
    private int maxFunctions = 10;
    private boolean showInvitationFrom = true;
    private boolean showMainDate = false;
    private boolean showMainVenue = false;
    private boolean showSpecialMessage = false;
    private boolean showSpecialMessage2 = false;
    /**
     * Host activity that receives result events; set in onAttach and cleared in onDetach.
     */
    private CreateFragment.FragmentListener callback;
    private FirebaseAnalytics analytics;
    private ProgressDialog loadingDialog;
    @BindView(R.id.relativelayout)
    RelativeLayout relativeLayout;

    @BindView(R.id.tv_function_details_title)
    TextView tvFunctionDetailsTitle;
    /**
     * Login bottom sheet shown when the user has no stored mobile or email and the Truecaller SDK
     * can't be used.
     */
    private LoginBottomSheetFragment pdfDialogFragment;
    /**
     * Texts for the limit dialog and the function heading; the first pair is used when the limit
     * is one, the second pair otherwise.
     */
    private String firstTitle;
    private String firstDescription;
    private String secondTitle;
    private String secondDescription;

    @BindView(R.id.other_details_card)
    CardView otherDetailsCard;

    @BindView(R.id.btn_preview)
    Button btnPreview;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    private PreferenceStore userSession;
    /**
     * Elapsed-realtime stamp of the last preview tap that was accepted, used to drop taps that
     * come within a second.
     */
    private long lastPreviewClickTime = 0L;
    /**
     * Written by the date picker callbacks while the dd-MM-yyyy text for the main date is built.
     */
    private String yearText;
    private String dayText;
    private String formattedDate;

    /**
     * Lets the user choose between camera and gallery for the given image slot and starts the
     * matching picker.
     */
    private void openImagePicker(CardImage cardImage) {
        ImagePickerActivity.showImagePickerOptions(this.getActivity(), new ImagePickerActivity.ImagePickerCallback() {
            @Override
            public void onCameraSelected() {
                CreateFragment.this.startCameraPicker(cardImage);
            }

            @Override
            public void onGallerySelected() {
                CreateFragment.this.startGalleryPicker(cardImage);
            }
        });
    }

    /**
     * Opens the picker in camera mode, with the crop locked to the slot's width and height so the
     * photo fits that slot; request code 200 is matched in onActivityResult.
     */
    private void startCameraPicker(CardImage cardImage) {
        Intent intent = new Intent(this.getActivity(), ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", cardImage.getWidth());
        intent.putExtra("aspect_ratio_Y", cardImage.getHeight());
        this.startActivityForResult(intent, 200);
    }

    /**
     * Same as the camera picker but in gallery mode, under request code 201.
     */
    private void startGalleryPicker(CardImage cardImage) {
        Intent intent = new Intent(this.getActivity(), ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", cardImage.getWidth());
        intent.putExtra("aspect_ratio_Y", cardImage.getHeight());
        this.startActivityForResult(intent, 201);
    }

    public CreateFragment() {
    }

    /**
     * Passing -1 as cardId starts a new card; any other id opens that saved card for editing.
     */
    public static CreateFragment newInstance(int templateId, int cardId, CardType2 cardType) {
        Bundle args = new Bundle();
        args.putInt("template_id", templateId);
        args.putInt("card_table_id", cardId);
        args.putSerializable("card_type", cardType);
        CreateFragment fragment = new CreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments the ids stay at the int default and cardType stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.templateId = this.getArguments().getInt("template_id", -1);
            this.cardTableId = this.getArguments().getInt("card_table_id", -1);
            this.cardType = (CardType2) this.getArguments().getSerializable("card_type");
        }

    }

    /**
     * Views are bound in onViewCreated, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_wedding_card, container, false);
        return rootView;
    }

    /**
     * The order matters: views are bound, the presenter and both adapters are built, and the
     * loading dialog is made before fetchCard or submitCard starts, because the presenter's
     * callbacks write into all of them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Log.d("CreateFragment", "onViewCreated: CardType: " + this.cardType.name());
        this.brideSideRadioButton.setChecked(true);
        this.context = this.getContext();
        this.userSession = new PreferenceStore(context);
        this.analytics = FirebaseAnalytics.getInstance(this.context);
        this.cardPresenter = new CreatePresenterImpl(this, new CreateProviderImpl());
        // Sets up the Truecaller SDK here, ahead of storeFormDetails, which asks it whether it is
        // usable and for the user profile.
        this.initTruecaller();
        if (this.cardType == CardType2.VIDEO_CARD) {
            this.toolbar.setTitle(R.string.create_video);
        }

        this.functionsAdapter = new FunctionsRecyclerViewAdapter(this.context, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        this.rvFunctionList.setLayoutManager(layoutManager);
        this.rvFunctionList.setHasFixedSize(true);
        this.rvFunctionList.setAdapter(this.functionsAdapter);
        this.imagesAdapter = new ImagesRecyclerViewAdapter(this.context, this);
        this.toolbar.inflateMenu(R.menu.tick_icon);
        this.setupListeners(view);
        this.loadingDialog = new ProgressDialog(this.context);
        this.loadingDialog.setTitle("Loading");
        this.loadingDialog.setMessage("please wait...");
        this.loadingDialog.setCancelable(false);
        // A saved card comes back through onDraftCardDetailsLoaded or onVideoCardDetailsLoaded; a
        // new card gets the template's suggestions and starts with one blank function row.
        if (this.cardTableId != -1) {
            this.cardPresenter.fetchCard(this.cardType, this.cardTableId, this.userSession.getAccessToken());
        } else {
            this.cardPresenter.submitCard(this.cardType, this.templateId, this.userSession.getLanguage(), this.userSession.getAccessToken());
            this.analytics.logEvent("create_new_card_open", null);
            FunctionsDetails function = new FunctionsDetails("", "", "", "");
            this.functionsAdapter.addFunction(function);
        }

        // Clears the image picker's cache so that no file from an earlier session is reused.
        ImagePickerActivity.clearCache(getActivity());
    }

    /**
     * Tells the host that a saved card was updated, under an event name that depends on the card
     * type.
     */
    @Override
    public void onCardEdited(HtmlLinkResponse htmlLinkResponse) {
        if (this.cardType == CardType2.PDF_CARD) {
            this.callback.sendEvent("on_card_edited", htmlLinkResponse);
        } else {
            this.callback.sendEvent("on_video_card_edited", htmlLinkResponse);
        }

    }

    /**
     * Builds the image slots. When both the template and the saved card have images, the slots are
     * keyed by template image id in a LinkedHashMap, which keeps the template's order. A saved
     * image that was uploaded copies its URL and card image id onto the matching slot. For
     * example, template slots A and B and an uploaded saved image for B give A unchanged and B
     * showing the user's photo. With template images only, those are shown as they are; with none,
     * the card is hidden.
     */
    private void showImages(TemplateDetails templateDetails, WeddingCardDetails weddingCard) {
        this.imagesCardView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        this.imagesRecyclerView.setLayoutManager(linearLayoutManager);
        if (templateDetails != null && !templateDetails.getImageList().isEmpty() && weddingCard != null && weddingCard.getImageList() != null && !weddingCard.getImageList().isEmpty()) {
            Map<String, CardImage> appImages = new LinkedHashMap<>();

            // If two template images share an id, the later one replaces the earlier in the map.
            for (CardImage image : templateDetails.getImageList()) {
                appImages.put(image.getTemplateImageId(), image);
            }

            // Carries the user's already uploaded images over onto the template's image slots
            for (CardImage userImage : weddingCard.getImageList()) {
                if (appImages.containsKey(userImage.getTemplateImageId())) {
                    CardImage existingImage = appImages.get(userImage.getTemplateImageId());
                    if (userImage.getTemplateImageId().equals(existingImage.getTemplateImageId()) && userImage.getImageUploaded()) {
                        existingImage.setImageUrl(userImage.getImageUrl());
                        existingImage.setCardImageId(userImage.getCardImageId());
                        appImages.put(existingImage.getTemplateImageId(), existingImage);
                    }

                }
            }

            // Hands the adapter a new list built from the merged slots in template order.
            this.imagesAdapter.setImages(new ArrayList<>(appImages.values()));
        } else if (templateDetails != null && templateDetails.getImageList().size() > 0) {
            this.imagesAdapter.setImages(templateDetails.getImageList());
        } else {
            this.imagesCardView.setVisibility(View.GONE);
        }

        this.imagesRecyclerView.setAdapter(this.imagesAdapter);
    }

    private void setPendingImageIndex(int pendingImageIndex) {
        this.pendingImageIndex = pendingImageIndex;
    }
    /**
     * Shows or hides the main date, main venue and both special message fields from the template's
     * flags. It then recomputes the other details card from all five flags. Because the draft
     * paths call this after applyCardSettings, this decision wins over the one that method makes
     * from the invitation flag alone.
     */
    private void updateFieldVisibility(TemplateDetails details) {
        this.showSpecialMessage = details.isSpecialMessageSupport();
        this.showSpecialMessage2 = details.isSpecialMessage2Support();
        this.showMainDate = details.isMainDateModificationSupport();
        this.showMainVenue = details.isMainVenueModificationSupport();

        if (this.showMainDate) {
            this.tilMainDate.setVisibility(View.VISIBLE);
        } else {
            this.tilMainDate.setVisibility(View.GONE);

        }
        if (this.showMainVenue) {
            this.tilMainVenue.setVisibility(View.VISIBLE);

        } else {
            this.tilMainVenue.setVisibility(View.GONE);

        }
        if (this.showSpecialMessage) {
            this.tilSpecialMessage.setVisibility(View.VISIBLE);
        } else {
            this.tilSpecialMessage.setVisibility(View.GONE);

        }
        if (this.showSpecialMessage2) {
            this.tilSpecialMessage2.setVisibility(View.VISIBLE);
        } else {
            this.tilSpecialMessage2.setVisibility(View.GONE);

        }
        if ((this.showInvitationFrom || this.showSpecialMessage || this.showSpecialMessage2 || this.showMainDate || this.showMainVenue)) {

            otherDetailsCard.setVisibility(View.VISIBLE);

        } else {

            otherDetailsCard.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the main date click handler again; it replaces the one set in setupListeners, and after
     * data loads the picker starts from this calendar.
     */
    private void setupDatePicker() {
        Calendar myCalendar = Calendar.getInstance();
        // The picker opens in 2020 on today's month and day.
        myCalendar.set(Calendar.YEAR, 2020);


        etMainDate.setOnClickListener(view -> {
            ViewUtils.hideKeyboard(getView());
            // Builds dd-MM-yyyy from the picker's zero-based month. For example, year 2021, month
            // 2 and day 5 give "05" and then "-03-2021", so the field reads "05-03-2021". Month 10
            // is written as "11" with no padding.
            DatePickerDialog datePicker = new DatePickerDialog(this.context, (datePicker1, year, month, day) -> {
                this.yearText = String.valueOf(year);
                String monthText = String.valueOf(month);
                this.dayText = String.valueOf(day);
                if (day <= 9) {
                    this.formattedDate = "0" + this.dayText;
                } else {
                    this.formattedDate = this.dayText;
                }

                if (month < 9) {
                    this.formattedDate = this.formattedDate + "-0" + (month + 1) + "-" + this.yearText;
                } else {
                    this.formattedDate = this.formattedDate + "-" + (month + 1) + "-" + this.yearText;
                }

                this.etMainDate.setText(this.formattedDate);
            }, myCalendar.get(1), myCalendar.get(2), myCalendar.get(Calendar.DAY_OF_MONTH));
            // The minimum is one second before now, so days before today can't be picked.
            datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
            String currentMainDate = this.etMainDate.getText().toString();

            // Preselects the date already entered as dd-MM-yyyy
            try {
                // For "05-03-2021" the parts give 5, 3 and 2021, and updateDate(2021, 2, 5)
                // selects 5 March 2021. Text that doesn't split into three numbers throws, and the
                // exception is caught, so the picker keeps its starting date.
                String[] splitMainDate = currentMainDate.split("-");
                String monthText = splitMainDate[0];
                String dayText = splitMainDate[1];
                String dayYear = splitMainDate[2];
                int month = Integer.parseInt(monthText);
                int day = Integer.parseInt(dayText);
                int year = Integer.parseInt(dayYear);
                datePicker.updateDate(year, day - 1, month);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            datePicker.setTitle("Select Date");
            datePicker.show();
        });
    }

    /**
     * Applies the template's parent, grandparent, invitation-from and function-limit settings and
     * shows or hides the matching inputs. firstTitle and secondTitle must already be set, because
     * the limit text is appended to the function heading; each call appends again.
     */
    private void applyCardSettings(TemplateDetails templateDetails) {
        this.showParentNames = templateDetails.isParentsSupport();
        this.showGrandParentNames = templateDetails.isGrandparentsSupport();
        this.maxFunctions = templateDetails.getMaxFunctionLimit();
        this.showSpecialMessage = templateDetails.isSpecialMessageSupport();
        this.showInvitationFrom = templateDetails.isRsvpSupport();
        if (this.showParentNames) {
            this.bridesMothersNameInputLayout.setVisibility(View.VISIBLE);
            this.bridesFathersNameInputLayout.setVisibility(View.VISIBLE);
            this.groomsMothersNameInputLayout.setVisibility(View.VISIBLE);
            this.groomsFathersNameInputLayout.setVisibility(View.VISIBLE);
        } else {
            this.bridesMothersNameInputLayout.setVisibility(View.GONE);
            this.bridesFathersNameInputLayout.setVisibility(View.GONE);
            this.groomsMothersNameInputLayout.setVisibility(View.GONE);
            this.groomsFathersNameInputLayout.setVisibility(View.GONE);
        }

        if (this.showGrandParentNames) {
            this.bridesGrandMothersNameInputLayout.setVisibility(View.VISIBLE);
            this.bridesGrandFathersNameInputLayout.setVisibility(View.VISIBLE);
            this.groomsGrandMothersNameInputLayout.setVisibility(View.VISIBLE);
            this.groomsGrandFathersNameInputLayout.setVisibility(View.VISIBLE);
        } else {
            this.bridesGrandMothersNameInputLayout.setVisibility(View.GONE);
            this.bridesGrandFathersNameInputLayout.setVisibility(View.GONE);
            this.groomsGrandMothersNameInputLayout.setVisibility(View.GONE);
            this.groomsGrandFathersNameInputLayout.setVisibility(View.GONE);
        }

        if (this.showInvitationFrom) {
            this.tilInvitationFrom.setVisibility(View.VISIBLE);
        } else {
            this.tilInvitationFrom.setVisibility(View.GONE);
        }
        // With a limit of one the heading gets the first title, and with any other limit it gets
        // the second.
        if (maxFunctions == 1) {
            this.tvFunctionDetailsTitle.append(" ( " + firstTitle + " )");
        } else {
            this.tvFunctionDetailsTitle.append(" ( " + secondTitle + " )");
        }
        // Only the invitation flag is considered here; updateFieldVisibility may change this
        // afterwards.
        if ((!this.showInvitationFrom)) {

            otherDetailsCard.setVisibility(View.GONE);
        } else {

            otherDetailsCard.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies a saved card into every input and the function list, then restores the chosen side
     * and the order of the cards. It assumes that the bride, groom and other details objects and
     * the function list are present.
     */
    private void fillFormFields(WeddingCardDetails weddingCardDetails) {
        this.etBrideFirstName.setText(weddingCardDetails.getBrideDetails().getFirstName());
        this.etBrideLastName.setText(weddingCardDetails.getBrideDetails().getLastName());
        this.etBridesFathersName.setText(weddingCardDetails.getBrideDetails().getFathersName());
        this.etBridesMothersName.setText(weddingCardDetails.getBrideDetails().getMothersName());
        this.etBridesGrandFathersName.setText(weddingCardDetails.getBrideDetails().getGrandFathersName());
        this.etBridesGrandMothersName.setText(weddingCardDetails.getBrideDetails().getGrandMothersName());
        this.etGroomFirstName.setText(weddingCardDetails.getGroomDetails().getFirstName());
        this.etGroomLastName.setText(weddingCardDetails.getGroomDetails().getLastName());
        this.etGroomFathersName.setText(weddingCardDetails.getGroomDetails().getFathersName());
        this.etGroomsMothersName.setText(weddingCardDetails.getGroomDetails().getMothersName());
        this.etGroomsGrandFathersName.setText(weddingCardDetails.getGroomDetails().getGrandFathersName());
        this.etGroomsGrandMothersName.setText(weddingCardDetails.getGroomDetails().getGrandMothersName());
        this.etInvitationFrom.setText(weddingCardDetails.getOtherDetails().getInvitationFrom());
        this.etMainDate.setText(weddingCardDetails.getOtherDetails().getMainDate());
        setupDatePicker();
        this.etMainVenue.setText(weddingCardDetails.getOtherDetails().getMainVenue());
        this.etSpecialMessage.setText(weddingCardDetails.getOtherDetails().getSpecialMessage());
        this.etSpecialMessage2.setText(weddingCardDetails.getOtherDetails().getSpecialMessage2());
        // Keeps no more than maxFunctions rows. With a limit of 3 and 5 saved functions only the
        // first 3 are shown; with 3 saved the else branch copies all 3, and a limit of 0 leaves
        // the list empty.
        if (maxFunctions > weddingCardDetails.getFunctionList().size()) {
            Log.d("FUNC_LIST: ", weddingCardDetails.getFunctionList().toString());
            this.functionsAdapter.setFunctions(weddingCardDetails.getFunctionList());
        } else {
            Log.d("FUNC_LIST: ", weddingCardDetails.getFunctionList().toString());
            List<FunctionsDetails> newFunctions = new ArrayList<>();
            for (int i = 0; i < maxFunctions; i++) {
                newFunctions.add(weddingCardDetails.getFunctionList().get(i));
            }
            this.functionsAdapter.setFunctions(newFunctions);
        }
        this.functionsAdapter.notifyDataSetChanged();
        // Any value other than "bride" puts the groom's card first.
        this.selectedSide = weddingCardDetails.getCardFor();
        if (this.selectedSide.equals("bride")) {
            this.brideSideRadioButton.setChecked(true);
            this.groomsSideRadioButton.setChecked(false);
            arrangeBrideFirst();
        } else {
            this.groomsSideRadioButton.setChecked(true);
            this.brideSideRadioButton.setChecked(false);
            arrangeGroomFirst();
        }
    }

    /**
     * Wires the toolbar, side buttons, add-function link, date field and preview button. The back
     * arrow casts the context to HomeActivity, so this fragment must be hosted by that activity.
     */
    private void setupListeners(View view) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(Calendar.YEAR, 2019);
        this.toolbar.setNavigationOnClickListener(e -> {
            ViewUtils.hideKeyboard(view);
            ((HomeActivity) this.context).onBackPressed();
        });
        this.brideSideRadioButton.setOnClickListener(v -> {
            this.selectedSide = "bride";
            this.arrangeBrideFirst();
        });
        this.groomsSideRadioButton.setOnClickListener(v -> {
            this.selectedSide = "groom";
            this.arrangeGroomFirst();
        });
        // The add link opens the limit dialog once the list reaches maxFunctions; for example,
        // with a limit of 3 and 3 rows the fourth tap shows the dialog and adds nothing.
        this.addMoreFunctions.setOnClickListener(v -> {
            if (this.functionsAdapter.getFunctions().size() >= this.maxFunctions) {
                this.showMaxFunctionsDialog(this.maxFunctions);
            } else {
                ViewUtils.hideKeyboard(v);
                FunctionsDetails function = new FunctionsDetails("", "", "", "");
                this.functionsAdapter.addFunction(function);
            }
        });
        // This handler lasts until fillFormFields calls setupDatePicker, which replaces it.
        etMainDate.setOnClickListener(e -> {
            ViewUtils.hideKeyboard(view);
            DatePickerDialog datePicker = new DatePickerDialog(this.context, (datePicker1, year, month, day) -> {
                this.yearText = String.valueOf(year);
                String monthText = String.valueOf(month);
                this.dayText = String.valueOf(day);
                if (day <= 9) {
                    this.formattedDate = "0" + this.dayText;
                } else {
                    this.formattedDate = this.dayText;
                }

                if (month < 9) {
                    this.formattedDate = this.formattedDate + "-0" + (month + 1) + "-" + this.yearText;
                } else {
                    this.formattedDate = this.formattedDate + "-" + (month + 1) + "-" + this.yearText;
                }

                this.etMainDate.setText(this.formattedDate);
            }, myCalendar.get(1), myCalendar.get(2), myCalendar.get(Calendar.DAY_OF_MONTH));
            datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
            String currentMainDate = this.etMainDate.getText().toString();

            try {
                String[] splitMainDate = currentMainDate.split("-");
                String monthText = splitMainDate[0];
                String dayText = splitMainDate[1];
                String dayYear = splitMainDate[2];
                int month = Integer.parseInt(monthText);
                int day = Integer.parseInt(dayText);
                int year = Integer.parseInt(dayYear);
                datePicker.updateDate(year, day - 1, month);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            datePicker.setTitle("Select Date");
            datePicker.show();
        });
        this.btnPreview.setOnClickListener(e -> {
            long time = SystemClock.elapsedRealtime();

            // Ignores repeated taps within one second
            if (time - this.lastPreviewClickTime < 1000L) {
                return;
            }

            this.lastPreviewClickTime = time;
            ViewUtils.hideKeyboard(view);


            this.storeFormDetails();
        });
        // The tick menu item saves in the same way as preview, but without the one-second guard.
        this.toolbar.setOnMenuItemClickListener(e -> {
            ViewUtils.hideKeyboard(view);
            this.storeFormDetails();
            return true;
        });
    }

    /**
     * Rebuilds the vertical chain radio group, then bride card, groom card, functions card by
     * removing the cards and adding them back with new BELOW rules. The cards need view ids for
     * these rules. -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and each card has a 48 px top
     * margin.
     */
    private void arrangeBrideFirst() {
        RelativeLayout.LayoutParams firstBridesCardLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        firstBridesCardLayoutParams.setMargins(0, 48, 0, 0);
        firstBridesCardLayoutParams.addRule(RelativeLayout.BELOW, this.radioGroup.getId());
        this.relativeLayout.removeView(this.bridesCard);
        this.relativeLayout.removeView(this.groomsCard);
        this.relativeLayout.addView(this.bridesCard, firstBridesCardLayoutParams);
        RelativeLayout.LayoutParams firstGroomsCardLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        firstGroomsCardLayoutParams.setMargins(0, 48, 0, 0);
        firstGroomsCardLayoutParams.addRule(RelativeLayout.BELOW, this.bridesCard.getId());
        this.relativeLayout.addView(this.groomsCard, firstGroomsCardLayoutParams);
        RelativeLayout.LayoutParams funCardLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        funCardLayoutParams.setMargins(0, 48, 0, 0);
        funCardLayoutParams.addRule(RelativeLayout.BELOW, this.groomsCard.getId());
        this.relativeLayout.removeView(this.funCard);
        this.relativeLayout.addView(this.funCard, funCardLayoutParams);
    }

    /**
     * Mirror of arrangeBrideFirst that chains radio group, then groom card, bride card, functions
     * card.
     */
    private void arrangeGroomFirst() {
        RelativeLayout.LayoutParams firstGroomsCardLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        firstGroomsCardLayoutParams.setMargins(0, 48, 0, 0);
        firstGroomsCardLayoutParams.addRule(RelativeLayout.BELOW, this.radioGroup.getId());
        this.relativeLayout.removeView(this.bridesCard);
        this.relativeLayout.removeView(this.groomsCard);
        this.relativeLayout.addView(this.groomsCard, firstGroomsCardLayoutParams);
        RelativeLayout.LayoutParams firstBrideCardLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        firstBrideCardLayoutParams.setMargins(0, 48, 0, 0);
        firstBrideCardLayoutParams.addRule(RelativeLayout.BELOW, this.groomsCard.getId());
        this.relativeLayout.addView(this.bridesCard, firstBrideCardLayoutParams);
        RelativeLayout.LayoutParams funCardLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        funCardLayoutParams.setMargins(0, 48, 0, 0);
        funCardLayoutParams.addRule(RelativeLayout.BELOW, this.bridesCard.getId());
        this.relativeLayout.removeView(this.funCard);
        this.relativeLayout.addView(this.funCard, funCardLayoutParams);
    }

    /**
     * Shows the login bottom sheet as a child fragment when the fragment is still added; its
     * completion comes back through onLoginComplete. Any exception while creating or showing it is
     * logged and swallowed.
     */
    private void showTruecallerLogin() {
        try {
            this.pdfDialogFragment = LoginBottomSheetFragment.newInstance(null, CardType2.PDF_CARD);

            if (this.isAdded()) {
                pdfDialogFragment.show(this.getChildFragmentManager(), LoginBottomSheetFragment.class.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the limit dialog, with the first title and description when the limit is one and the
     * second pair otherwise; the OK button and the close icon both cancel it.
     */
    private void showMaxFunctionsDialog(int maxFunctions) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_max_func_exceed, null);
        dialogBuilder.setView(view);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvDesc = view.findViewById(R.id.tvDescription);
        Button button = view.findViewById(R.id.btn_okay);
        ImageView imageView = view.findViewById(R.id.iv_clear);
        if (maxFunctions == 1) {
            tvTitle.setText(this.firstTitle);
            tvDesc.setText(this.firstDescription);
        } else {
            tvTitle.setText(this.secondTitle);
            tvDesc.setText(this.secondDescription);
        }
        button.setOnClickListener(e -> dialog.cancel());
        imageView.setOnClickListener(v -> dialog.cancel());
    }

    /**
     * Reads every input into brideDetails, groomDetails and invitationDetails before validating.
     * These fields are therefore updated even when validation stops, and the Truecaller and login
     * callbacks later send exactly these objects.
     */
    private void storeFormDetails() {
        Log.d("CreateFragment", "storeBrideAndGroomDetails() called");
        String brideFirstName = this.etBrideFirstName.getText().toString();
        String brideLastName = this.etBrideLastName.getText().toString();
        String bridesFathersName = this.etBridesFathersName.getText().toString();
        String bridesMothersName = this.etBridesMothersName.getText().toString();
        String bridesGFathersName = this.etBridesGrandFathersName.getText().toString();
        String bridesGMothersName = this.etBridesGrandMothersName.getText().toString();
        this.brideDetails = new BrideGroomDetails(brideFirstName, brideLastName, bridesFathersName, bridesMothersName, bridesGFathersName, bridesGMothersName);
        String groomFirstName = this.etGroomFirstName.getText().toString();
        String groomLastName = this.etGroomLastName.getText().toString();
        String groomFathersName = this.etGroomFathersName.getText().toString();
        String groomMothersName = this.etGroomsMothersName.getText().toString();
        String groomsGrandFathersName = this.etGroomsGrandFathersName.getText().toString();
        String groomsGrandMothersName = this.etGroomsGrandMothersName.getText().toString();
        this.groomDetails = new BrideGroomDetails(groomFirstName, groomLastName, groomFathersName, groomMothersName, groomsGrandFathersName, groomsGrandMothersName);
        String invitationFrom = this.etInvitationFrom.getText().toString();
        String mainDate = this.etMainDate.getText().toString();
        String mainVenue = this.etMainVenue.getText().toString();
        String specialMessage = this.etSpecialMessage.getText().toString();
        String specialMessage2 = this.etSpecialMessage2.getText().toString();
        this.invitationDetails = new OtherDetails(invitationFrom, mainDate, mainVenue, specialMessage, specialMessage2);
        // Checks in a fixed order; the first empty required field gets an error and focus, and
        // nothing is sent. Parent names are required only when the template shows them, and
        // grandparent names are never required.
        if (brideFirstName.isEmpty()) {
            this.etBrideFirstName.setError("Bride's Name can not be empty");
            this.etBrideFirstName.requestFocus();
        } else if (bridesFathersName.isEmpty() && this.showParentNames) {
            this.etBridesFathersName.setError("Bride's Father Name  can not be empty");
            this.etBridesFathersName.requestFocus();
        } else if (bridesMothersName.isEmpty() && this.showParentNames) {
            this.etBridesMothersName.setError("Bride's Mother Name can not be empty");
            this.etBridesMothersName.requestFocus();
        } else if (groomFirstName.isEmpty()) {
            this.etGroomFirstName.setError("Groom's Name can not be empty");
            this.etGroomFirstName.requestFocus();
        } else if (groomFathersName.isEmpty() && this.showParentNames) {
            this.etGroomFathersName.setError("Groom's Father Name can not be empty");
            this.etGroomFathersName.requestFocus();
        } else if (groomMothersName.isEmpty() && this.showParentNames) {
            this.etGroomsMothersName.setError("Groom's Mother Name can not be empty");
            this.etGroomsMothersName.requestFocus();
        } else {
            // Uses the adapter's function list; the first row with an empty name, date or time
            // shows a toast and stops the save.
            this.functionList = this.functionsAdapter.getFunctions();
            Iterator<FunctionsDetails> iterator = functionList.iterator();
            while (iterator.hasNext()) {
                FunctionsDetails function = iterator.next();
                if (function.getName().isEmpty()) {
                    ViewUtils.showToast(this.context, "Function Name can not be empty");
                    return;
                }
                if (function.getDate().isEmpty()) {
                    ViewUtils.showToast(this.context, "Function Date can not be empty");
                    return;
                }
                if (function.getTime().isEmpty()) {
                    ViewUtils.showToast(this.context, "Function Time can not be empty");
                    return;
                }
            }

            // Images are taken from the adapter only for PDF cards; video cards send whatever
            // imageList already holds.
            if (this.cardType == CardType2.PDF_CARD && this.imagesAdapter != null && this.imagesAdapter.getImages() != null) {
                Log.d("img_size_frag", String.valueOf(this.imagesAdapter.getImages().size()));
                this.imageList = this.imagesAdapter.getImages();
            }

            this.selectedSide = this.brideSideRadioButton.isChecked() ? "bride" : "groom";
            // A new card is generated at once when a mobile number or email is stored. Otherwise
            // the user is first verified, through the Truecaller SDK when it is usable or the
            // login sheet when it is not, and those callbacks generate the card.
            if (this.cardTableId == -1) {
                if (!this.userSession.getMobile().equals("") || !this.userSession.getEmail().equals("")) {

                    this.cardPresenter.generateCard(this.cardType, this.userSession.getAccessToken(), this.templateId, this.brideDetails, this.groomDetails, this.functionList, this.invitationDetails, this.selectedSide, this.userSession.getMobile(), this.userSession.getLanguage(), false, null, this.imageList, this.userSession.getEmail(), this.userSession.isWithinDayHours());
                } else {

                    if (TruecallerSDK.getInstance().isUsable()) {
                        TruecallerSDK.getInstance().getUserProfile(this);
                    } else {
                        this.showTruecallerLogin();
                    }
                }
            } else {
                // A saved card is updated with the same models instead.
                this.cardPresenter.sendCardDetails(this.cardType, this.cardTableId, this.userSession.getAccessToken(), this.templateId, this.brideDetails, this.groomDetails, this.functionList, this.imageList, this.invitationDetails, this.selectedSide);
            }

        }
    }

    /**
     * Uploads a picked photo for one slot when the storage permission is held. It resolves the
     * file path, marks the slot as loading, sends the adapter's image path for that slot as a
     * plain-text part and the file as the "file" part, and passes the index on so the presenter's
     * reply updates the same slot. If the adapter is null the description part stays null.
     */
    private void uploadImage(Uri uri, int index) {
        if (StoragePermissions.checkStoragePermission(this.context)) {
            File file = new File(this.getRealPathFromUri(uri, this.getActivity()));
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            RequestBody description = null;
            if (this.imagesAdapter != null) {
                this.imagesAdapter.setImageLoading(true, index);
                this.imagesAdapter.notifyItemChanged(index);
                description = RequestBody.create(MediaType.parse("text/plain"), this.imagesAdapter.getImagePath(index));
            }

            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            this.cardPresenter.uploadImage(description, body, index);
        } else {
            this.showMessage("Image Cannot be uploaded, Try again !");
        }

    }

    private int getPendingImageIndex() {
        return this.pendingImageIndex;
    }

    /**
     * A null cursor means the resolver has no row, so the URI's own path is used; otherwise the
     * first row's "_data" column gives the file path.
     */
    private String getRealPathFromUri(Uri contentUri, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex("_data");
            String realPath = cursor.getString(idx);
            cursor.close();
            return realPath;
        }
    }

    /**
     * Marks the slot as loading and asks the presenter to delete the stored image by its card
     * image id and token, passing the index on so the reply can target the same slot.
     */
    public void updateImage(CardImage cardImage, int index) {
        this.imagesAdapter.setImageLoading(true, index);
        this.cardPresenter.deleteImage(cardImage.getCardImageId(), cardImage.getImageToken(), index);
    }

    /**
     * On a shared profile the phone number and email are saved, and the name when both parts
     * exist, trimmed and joined with one space. The card is then generated with the verified phone
     * number, the true flag and the profile. A failure opens the login sheet unless its error type
     * is 7.
     */
    private void initTruecaller() {
        ITrueCallback apiCallback = new ITrueCallback() {
            @Override
            public void onSuccessProfileShared(TrueProfile trueProfile) {
                Log.d("CreateFragment", "Verified Successfully : " + trueProfile.toString());
                CreateFragment.this.userSession.setMobile(trueProfile.phoneNumber);
                CreateFragment.this.userSession.setEmail(trueProfile.email);
                if (trueProfile.firstName != null && trueProfile.lastName != null) {
                    String trimmedFName = trueProfile.firstName.toString().trim();
                    String trimmedLName = trueProfile.lastName.toString().trim();
                    String fullName = trimmedFName + " " + trimmedLName;
                    CreateFragment.this.userSession.setName(fullName);
                }

                CreateFragment.this.cardPresenter.generateCard(CreateFragment.this.cardType, CreateFragment.this.userSession.getAccessToken(), CreateFragment.this.templateId, CreateFragment.this.brideDetails, CreateFragment.this.groomDetails, CreateFragment.this.functionList, CreateFragment.this.invitationDetails, CreateFragment.this.selectedSide, trueProfile.phoneNumber, CreateFragment.this.userSession.getLanguage(), true, trueProfile, CreateFragment.this.imageList, CreateFragment.this.userSession.getEmail(), CreateFragment.this.userSession.isWithinDayHours());
            }

            @Override
            public void onFailureProfileShared(TrueError trueError) {
                Log.d("CreateFragment", "onFailureProfileShared: " + trueError.getErrorType());
                if (trueError.getErrorType() != 7) {
                    CreateFragment.this.showTruecallerLogin();
                }

            }

            @Override
            public void onVerificationRequired(TrueError trueError) {
                Log.d("CreateFragment", "onVerifiedProfileShared: " + trueError.getErrorType());
            }
        };
        // The builder's numeric options are passed to the SDK as they are.
        TruecallerSdkScope truecallerSdkScope = (new TruecallerSdkScope.Builder(this.context, apiCallback)).consentMode(4).loginTextPrefix(1).consentTitleOption(3).footerType(1).sdkOptions(16).build();
        TruecallerSDK.init(truecallerSdkScope);
    }

    /**
     * The limit texts are stored first because applyCardSettings appends them to the function
     * heading. Images are shown only for PDF cards, and the form is filled only when the response
     * has a card.
     */
    @Override
    public void onCardSuggestionsLoaded(CardSuggestionsResponse suggestionsResponse) {
        this.firstTitle = suggestionsResponse.getMaxSingleFuncTitle();
        this.firstDescription = suggestionsResponse.getMaxSingleFuncDescription();
        this.secondTitle = suggestionsResponse.getMaxMultipleFuncTitle();
        this.secondDescription = suggestionsResponse.getMaxMultipleFuncDescription();
        this.applyCardSettings(suggestionsResponse.getSuggestions());
        if (this.cardType == CardType2.PDF_CARD) {
            this.showImages(suggestionsResponse.getSuggestions(), suggestionsResponse.getWeddingCard());
        }

        if (suggestionsResponse.getWeddingCard() != null) {
            this.fillFormFields(suggestionsResponse.getWeddingCard());
        }

    }

    /**
     * Keeps a new access token only when the response has a non-empty one, so an empty value never
     * replaces the stored token.
     */
    @Override
    public void onCardCreated(HtmlLinkResponse htmlLinkResponse) {
        if (!TextUtils.isEmpty(htmlLinkResponse.getAccessToken())) {
            this.userSession.setAccessToken(htmlLinkResponse.getAccessToken());
        }

        this.callback.sendEvent("on_card_created", htmlLinkResponse);
    }

    /**
     * A null response sends no event; a null token leaves the stored one in place.
     */
    @Override
    public void onVideoCardCreated(LoginResponse loginResponse) {
        if (loginResponse != null) {
            if (loginResponse.getAccessToken() != null) {
                this.userSession.setAccessToken(loginResponse.getAccessToken());
            }


            this.callback.sendEvent("on_video_card_created", loginResponse);
        }

    }

    @Override
    public void showMessage(String errorMessage) {
        ViewUtils.showToast(this.context, errorMessage);
    }

    @Override
    public void showProgress(boolean status) {
        this.progressBar.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the form and false hides it.
     */
    @Override
    public void showForm(boolean isLoading) {
        this.relativeLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests camera and both storage permissions through Dexter and goes on with the request
     * without showing a rationale. Only when all are granted does it record the slot index and
     * open the picker. The permanently denied toast is checked on its own, so it can appear
     * whenever any permission is permanently denied.
     */
    public void requestImagePermissions(CardImage image, int index) {
        Dexter.withActivity(this.getActivity()).withPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    CreateFragment.this.setPendingImageIndex(index);
                    CreateFragment.this.openImagePicker(image);
                }

                if (report.isAnyPermissionPermanentlyDenied()) {
                    Toast.makeText(CreateFragment.this.getActivity(), "Camera Permission Denied", Toast.LENGTH_LONG).show();
                }

            }
        }).check();
    }

    /**
     * Same order as the suggestions path, but updateFieldVisibility also runs and the saved card
     * is always filled, so this response must carry a wedding card.
     */
    @Override
    public void onDraftCardDetailsLoaded(WeddingCardDetailsResponse cardDetailsResponse) {
        this.analytics.logEvent("edit_draft_card_open", null);
        this.firstTitle = cardDetailsResponse.getMaxSingleFuncTitle();
        this.firstDescription = cardDetailsResponse.getMaxSingleFuncDescription();
        this.secondTitle = cardDetailsResponse.getMaxMultipleFuncTitle();
        this.secondDescription = cardDetailsResponse.getMaxMultipleFuncDescription();
        this.applyCardSettings(cardDetailsResponse.getSuggestions());
        this.updateFieldVisibility(cardDetailsResponse.getSuggestions());
        if (this.cardType == CardType2.PDF_CARD) {
            this.showImages(cardDetailsResponse.getSuggestions(), cardDetailsResponse.getWeddingCard());
        }

        this.fillFormFields(cardDetailsResponse.getWeddingCard());
    }

    /**
     * Video version of the draft path; no image slots are shown for video cards.
     */
    @Override
    public void onVideoCardDetailsLoaded(VideoCardDetailsResponse videoDetailsResponse) {
        this.analytics.logEvent("edit_draft_card_open", null);
        this.firstTitle = videoDetailsResponse.getMaxSingleFuncTitle();
        this.firstDescription = videoDetailsResponse.getMaxSingleFuncDescription();
        this.secondTitle = videoDetailsResponse.getMaxMultipleFuncTitle();
        this.secondDescription = videoDetailsResponse.getMaxMultipleFuncDescription();
        this.applyCardSettings(videoDetailsResponse.getSuggestions());
        this.updateFieldVisibility(videoDetailsResponse.getSuggestions());
        this.fillFormFields(videoDetailsResponse.getWeddingCard());
    }

    @Override
    public void showLoadingDialog(boolean loading) {
        if (loading) {
            this.loadingDialog.show();
        } else {
            this.loadingDialog.dismiss();
        }

    }

    /**
     * Only the preview button's clickability changes; the toolbar tick still saves.
     */
    @Override
    public void setEditable(boolean editable) {
        this.btnPreview.setClickable(editable);
    }

    /**
     * Clears the loading state of the uploaded slot, stores the result and redraws only that row.
     */
    @Override
    public void updateFunctionListItem(UploadImageResponse imageResponse, int pendingIndex) {
        this.imagesAdapter.setImageLoading(false, pendingIndex);
        this.imagesAdapter.updateImage(imageResponse, pendingIndex);
        this.imagesAdapter.notifyItemChanged(pendingIndex);
    }

    /**
     * Same update as after an upload, but it redraws the whole list.
     */
    @Override
    public void removeFunctionListItem(UploadImageResponse imageResponse, int pendingIndex) {
        this.imagesAdapter.setImageLoading(false, pendingIndex);
        this.imagesAdapter.updateImage(imageResponse, pendingIndex);
        this.imagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Result_COde==", requestCode + "==" + resultCode);
        // Request 100 belongs to the Truecaller SDK. 200 and 201 are the camera and gallery
        // pickers started above. A result with no data is ignored entirely.
        if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this.getActivity(), requestCode, resultCode, data);
        } else if (data != null) {
            // The picker returns its image URI in the "path" extra; both picker codes upload to
            // the slot recorded before the picker opened.
            Uri path = data.getParcelableExtra("path");
            int pendingIndex = this.getPendingImageIndex();
            if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
                this.uploadImage(path, pendingIndex);
            } else if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
                this.uploadImage(path, pendingIndex);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("Result_COde==", "Cancled");
                Toast.makeText(this.getActivity(), this.getString(R.string.error_uploading_image), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.getActivity(), "ResultCode =" + resultCode + "==" + requestCode, Toast.LENGTH_LONG);
            }
        }

    }

    /**
     * Called by the login sheet when login ends, and uses the models saved by the storeFormDetails
     * call that opened it. A stored country code is put before the mobile number, so "+1" and
     * "5550100" give "+15550100"; with no code the mobile is used as it is.
     */
    @Override
    public void onLoginComplete() {
        String phoneNumber;
        if (this.userSession.getCountryCode() != null) {
            phoneNumber = this.userSession.getCountryCode() + this.userSession.getMobile();
            Log.d("Step=", "Login" + phoneNumber);
            cardPresenter.generateCard(this.cardType, this.userSession.getAccessToken(), this.templateId, this.brideDetails, this.groomDetails, this.functionList, this.invitationDetails, this.selectedSide, phoneNumber, this.userSession.getLanguage(), false, null, this.imageList, this.userSession.getEmail(), this.userSession.isWithinDayHours());

        } else {
            phoneNumber = this.userSession.getMobile();
            Log.d("Step=", "Others" + phoneNumber);
            this.cardPresenter.generateCard(this.cardType, this.userSession.getAccessToken(), this.templateId, this.brideDetails, this.groomDetails, this.functionList, this.invitationDetails, this.selectedSide, phoneNumber, this.userSession.getLanguage(), false, null, this.imageList, this.userSession.getEmail(), this.userSession.isWithinDayHours());

        }


    }

    /**
     * The host must implement FragmentListener; any other context throws here, so events always
     * have a receiver while the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CreateFragment.FragmentListener) {
            this.callback = (CreateFragment.FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    /**
     * Implemented by the host activity to receive named events, such as "on_card_created", with
     * the response object as data.
     */
    public interface FragmentListener {
        void sendEvent(String eventName, Object data);
    }
}
