/*
 * Binds the create-card fragment's view fields to the widgets of an inflated layout and later
 * releases them. The constructor resolves each widget by resource id under the given root view,
 * casts it to the field's type and stores it directly into the fragment's fields, so those fields
 * are usable only once construction has finished. unbind reverses this by nulling the same fields,
 * so the fragment must not read them afterwards. Because this class writes the fragment's fields
 * from outside, those fields cannot be private in the fragment.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.create.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import lib.wednicely.utils.R;

/**
 * Implementing ButterKnife's Unbinder lets a holder release these bindings through that interface
 * without knowing the fragment type.
 */
public class CreateFragment_ViewBinding implements Unbinder {
    /**
     * The only fragment this binding wrote into; it also acts as the flag that tells unbind
     * whether anything is left to clear.
     */
    private CreateFragment target;

    /**
     * Every lookup uses findRequiredViewAsType, which throws an IllegalStateException naming the
     * quoted field when the id is absent under view or the widget is of another type. The layout
     * passed in must therefore contain every id below with a matching widget class, and any single
     * miss aborts the whole constructor. Lookups search view and its descendants, not the whole
     * window.
     */
    public CreateFragment_ViewBinding(CreateFragment fragment, View view) {
        this.target = fragment;
        // R here is the imported lib.wednicely.utils.R, so the toolbar id comes from that
        // library's resources rather than the app's; the id must still be present in the inflated
        // layout.
        fragment.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The progress bar id comes from lib.wednicely.matrimony.R, the third resource class in
        // use; every lookup after this one is qualified with the app's own R.
        fragment.progressBar = Utils.findRequiredViewAsType(view, lib.wednicely.matrimony.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The widget under iv_grooms must be a TextView or a subclass of it for this cast to
        // succeed.
        fragment.makingCardFor = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.iv_grooms, "field 'makingCardFor'", TextView.class);
        fragment.brideSideRadioButton = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.brides_side_radio_button, "field 'brideSideRadioButton'", RadioButton.class);
        fragment.groomsSideRadioButton = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.grooms_side_radio_button, "field 'groomsSideRadioButton'", RadioButton.class);
        // Bride section: the card container, then six name inputs, then TextInputLayout wrappers
        // for the four relative-name inputs only; no wrapper field is bound for the first and last
        // name inputs.
        fragment.bridesCard = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.brides_card, "field 'bridesCard'", CardView.class);
        fragment.etBrideFirstName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_bride_first_name, "field 'etBrideFirstName'", TextInputEditText.class);
        fragment.etBrideLastName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_bride_last_name, "field 'etBrideLastName'", TextInputEditText.class);
        fragment.etBridesFathersName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_brides_fathers_name, "field 'etBridesFathersName'", TextInputEditText.class);
        fragment.etBridesMothersName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_brides_mothers_name, "field 'etBridesMothersName'", TextInputEditText.class);
        fragment.etBridesGrandFathersName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_brides_grand_fathers_name, "field 'etBridesGrandFathersName'", TextInputEditText.class);
        fragment.etBridesGrandMothersName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_brides_grand_mothers_name, "field 'etBridesGrandMothersName'", TextInputEditText.class);
        // Wrapper layouts are bound separately from their inputs, so the fragment can act on the
        // wrapper and the text field independently.
        fragment.bridesFathersNameInputLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_brides_fathers_name, "field 'bridesFathersNameInputLayout'", TextInputLayout.class);
        fragment.bridesMothersNameInputLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_brides_mothers_name, "field 'bridesMothersNameInputLayout'", TextInputLayout.class);
        fragment.bridesGrandFathersNameInputLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_brides_grand_fathers_name, "field 'bridesGrandFathersNameInputLayout'", TextInputLayout.class);
        fragment.bridesGrandMothersNameInputLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_brides_grand_mothers_name, "field 'bridesGrandMothersNameInputLayout'", TextInputLayout.class);
        // The groom section mirrors the bride section field for field, again with wrappers bound
        // only for the four relative-name inputs.
        fragment.groomsCard = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.grooms_card, "field 'groomsCard'", CardView.class);
        fragment.etGroomFirstName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_groom_first_name, "field 'etGroomFirstName'", TextInputEditText.class);
        fragment.etGroomLastName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_groom_last_name, "field 'etGroomLastName'", TextInputEditText.class);
        fragment.etGroomFathersName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_groom_fathers_name, "field 'etGroomFathersName'", TextInputEditText.class);
        fragment.etGroomsMothersName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_grooms_mothers_name, "field 'etGroomsMothersName'", TextInputEditText.class);
        fragment.etGroomsGrandFathersName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_grooms_grand_fathers_name, "field 'etGroomsGrandFathersName'", TextInputEditText.class);
        fragment.etGroomsGrandMothersName = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_grooms_grand_mothers_name, "field 'etGroomsGrandMothersName'", TextInputEditText.class);
        fragment.groomsFathersNameInputLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_grooms_fathers_name, "field 'groomsFathersNameInputLayout'", TextInputLayout.class);
        fragment.groomsMothersNameInputLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_grooms_mothers_name, "field 'groomsMothersNameInputLayout'", TextInputLayout.class);
        fragment.groomsGrandFathersNameInputLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_grooms_grand_fathers_name, "field 'groomsGrandFathersNameInputLayout'", TextInputLayout.class);
        fragment.groomsGrandMothersNameInputLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_grooms_grand_mothers_name, "field 'groomsGrandMothersNameInputLayout'", TextInputLayout.class);
        // Function section: a title, the add-more text view, the card and the RecyclerView for
        // function entries. Only the reference is stored here; no adapter or layout manager is
        // attached.
        fragment.tvFunctionDetailsTitle = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.tv_function_details_title, "field 'tvFunctionDetailsTitle'", TextView.class);
        fragment.addMoreFunctions = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.tv_add_more_functions, "field 'addMoreFunctions'", TextView.class);
        fragment.funCard = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.fun_card, "field 'funCard'", CardView.class);
        fragment.rvFunctionList = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.rv_function_list, "field 'rvFunctionList'", RecyclerView.class);
        // The other-details section binds five inputs and then their five TextInputLayout
        // wrappers, in the same order.
        fragment.otherDetailsCard = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.other_details_card, "field 'otherDetailsCard'", CardView.class);
        fragment.etInvitationFrom = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_invitation_from, "field 'etInvitationFrom'", TextInputEditText.class);
        fragment.etMainDate = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_main_date, "field 'etMainDate'", TextInputEditText.class);
        fragment.etMainVenue = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_main_venue, "field 'etMainVenue'", TextInputEditText.class);
        fragment.etSpecialMessage = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_special_message, "field 'etSpecialMessage'", TextInputEditText.class);
        fragment.etSpecialMessage2 = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.et_special_message_2, "field 'etSpecialMessage2'", TextInputEditText.class);
        fragment.tilInvitationFrom = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_invitation_from, "field 'tilInvitationFrom'", TextInputLayout.class);
        fragment.tilMainDate = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_main_date, "field 'tilMainDate'", TextInputLayout.class);
        fragment.tilMainVenue = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_main_venue, "field 'tilMainVenue'", TextInputLayout.class);
        fragment.tilSpecialMessage = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_special_message, "field 'tilSpecialMessage'", TextInputLayout.class);
        fragment.tilSpecialMessage2 = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.til_special_message_2, "field 'tilSpecialMessage2'", TextInputLayout.class);
        // The remaining widgets are the preview button, an outer relative layout, the radio group,
        // and the images list together with its card and inner linear layout.
        fragment.btnPreview = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.btn_preview, "field 'btnPreview'", Button.class);
        fragment.relativeLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.relativelayout, "field 'relativeLayout'", RelativeLayout.class);
        fragment.radioGroup = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        fragment.imagesRecyclerView = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.rv_images, "field 'imagesRecyclerView'", RecyclerView.class);
        fragment.imagesCardView = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.images_card_view, "field 'imagesCardView'", CardView.class);
        fragment.imagesCardLayout = Utils.findRequiredViewAsType(view, com.bellavia.shaadicardmaker.R.id.ll_images_card, "field 'imagesCardLayout'", LinearLayout.class);
    }

    /**
     * Clears everything the constructor set. A second call returns at once because target is
     * already null.
     */
    @Override
    public void unbind() {
        CreateFragment fragment = this.target;
        if (fragment == null) {
            return;
        }
        // target is cleared before the fields, so this binding stops referencing the fragment and
        // any repeated unbind finds nothing to do.
        this.target = null;
        // Nulling each field drops the fragment's references to the widgets, so the view hierarchy
        // is no longer reachable through the fragment even while the fragment itself lives on. Any
        // code that reads these fields after unbind gets null.
        fragment.toolbar = null;
        fragment.progressBar = null;
        fragment.makingCardFor = null;
        fragment.brideSideRadioButton = null;
        fragment.groomsSideRadioButton = null;
        fragment.bridesCard = null;
        fragment.etBrideFirstName = null;
        fragment.etBrideLastName = null;
        fragment.etBridesFathersName = null;
        fragment.etBridesMothersName = null;
        fragment.etBridesGrandFathersName = null;
        fragment.etBridesGrandMothersName = null;
        fragment.bridesFathersNameInputLayout = null;
        fragment.bridesMothersNameInputLayout = null;
        fragment.bridesGrandFathersNameInputLayout = null;
        fragment.bridesGrandMothersNameInputLayout = null;
        fragment.groomsCard = null;
        fragment.etGroomFirstName = null;
        fragment.etGroomLastName = null;
        fragment.etGroomFathersName = null;
        fragment.etGroomsMothersName = null;
        fragment.etGroomsGrandFathersName = null;
        fragment.etGroomsGrandMothersName = null;
        fragment.groomsFathersNameInputLayout = null;
        fragment.groomsMothersNameInputLayout = null;
        fragment.groomsGrandFathersNameInputLayout = null;
        fragment.groomsGrandMothersNameInputLayout = null;
        // Fields are cleared in the same order the constructor bound them, which makes it easy to
        // check that the two lists match.
        fragment.tvFunctionDetailsTitle = null;
        fragment.addMoreFunctions = null;
        fragment.funCard = null;
        fragment.rvFunctionList = null;
        fragment.otherDetailsCard = null;
        fragment.etInvitationFrom = null;
        fragment.etMainDate = null;
        fragment.etMainVenue = null;
        fragment.etSpecialMessage = null;
        fragment.etSpecialMessage2 = null;
        fragment.tilInvitationFrom = null;
        fragment.tilMainDate = null;
        fragment.tilMainVenue = null;
        fragment.tilSpecialMessage = null;
        fragment.tilSpecialMessage2 = null;
        fragment.btnPreview = null;
        fragment.relativeLayout = null;
        fragment.radioGroup = null;
        fragment.imagesRecyclerView = null;
        fragment.imagesCardView = null;
        // This list must stay in step with the constructor: a field bound there but not cleared
        // here would keep its widget reachable from the fragment after unbind.
        fragment.imagesCardLayout = null;
    }
}
