/*
 * A configurable form field whose integer type attribute decides what it builds: a plain text,
 * number or email field, a phone field with a prefix spinner, a date or hour spinner filled by
 * picker dialogs, a generic spinner, or an auto-complete field, each paired with an approve check
 * box. init inflates the chosen inner layout, reads the styled attributes and wires the text
 * watcher and focus styling. setSpinnerList rebuilds the spinner adapter and its selection
 * handling whenever the spinner's items change. A caller-supplied TextChanged condition is the
 * shared judge: text edits, spinner selections and picker results all pass through it to check or
 * uncheck the box. getText reads the value back from whichever inner widget the type created.
 */
package com.evlavo.champion.customs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.adapters.AutoCompleteAdapter;
import com.evlavo.champion.enums.PredictionType;
import com.evlavo.champion.interfaces.CityProvider;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.util.Calendar;

/**
 * Holds one of nine input modes, chosen once in init; inner widgets the mode does not use stay
 * null, so the public methods either guard against null or assume a matching type.
 */
public class InputCustomView extends ConstraintLayout {

    /**
     * These values are compared with the integer read at attribute index 5; 1 (text) is also the
     * default when that attribute is absent.
     */
    private final int TYPE_TEXT = 1;
    private final int TYPE_NUMBER = 2;
    private final int TYPE_PHONE_NUMBER = 3;
    private final int TYPE_DATE = 4;
    private final int TYPE_SPINNER = 5;
    private final int TYPE_HOUR = 6;
    private final int TYPE_AUTO_COMPLETE_CITY = 7;
    private final int TYPE_AUTO_COMPLETE_STREET = 8;
    private final int TYPE_EMAIL = 9;
    private AppCompatCheckBox approveInputCheckBox;
    private TextInputLayout textInputLayout;
    private EditText editText;
    private AutoCompleteTextView autoCompleteTextView;
    private FrameLayout inputFrameLayout;
    private View clickZoneView;
    /**
     * Fixed prefix list for the phone type; its entries become the spinner items and are put in
     * front of the typed digits in getText.
     */
    private String[] phoneNumberPrefixes;
    private Spinner spinner;
    private View underlineInput;
    private View underlineSpinner;
    private int inputType = TYPE_TEXT;
    /**
     * The value -1 means no length filter is installed.
     */
    private int maxInputChars;
    /**
     * Set only for the two auto-complete types and handed to AutoCompleteAdapter in
     * setAutoCompleteEvlavoAdapter.
     */
    private PredictionType predictionType;

    /**
     * Both constructors run the same init and take an AttributeSet, so the view expects to be
     * built from XML attributes.
     */
    public InputCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private boolean enabled = true;
    /**
     * These hold colour resource ids, not colour values, and every reader treats -1 as unset.
     */
    private int inputTextColor = -1;
    private int inputHintColor = -1;
    private String inputHint;
    /**
     * When true, spinner position 0 is a placeholder: the adapter disables it, the dropdown dims
     * it and the selection listener ignores it.
     */
    private boolean lockSpinnerFirstItem;
    private boolean isFocusByDefault;
    private String inputText;

    /**
     * When non-empty, this replaces the text of the closed spinner row for every position, while
     * dropdown rows keep their item text.
     */
    String customText = "";

    public void setSpinnerSelectionListener(OnItemSelectedListener spinnerSelectionListener) {
        this.mSpinnerSelectionListener = spinnerSelectionListener;
    }

    /**
     * Receives the selected item's string on spinner selections of every type except phone, once
     * the placeholder check has passed.
     */
    private OnItemSelectedListener mSpinnerSelectionListener;

    private View mainLayout;

    private void init(Context context, AttributeSet atts) {
        // The base layout is attached to this view first; the type-specific widgets are then
        // inflated into, or added to, inputFrameLayout.
        inflate(context, R.layout.layout_input_custom_view, this);
        inputFrameLayout = findViewById(R.id.input_frame_layout);

        approveInputCheckBox = findViewById(R.id.approve_input_check_box);
        approveInputCheckBox.setButtonDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.check_toggle_background));

        mainLayout = findViewById(R.id.main_layout);

        // Attributes are read by their index in R.styleable.InputCustomView
        TypedArray ta = context.obtainStyledAttributes(atts, R.styleable.InputCustomView);
        try {
            // This index decides which branch below builds the inner widgets; an unknown value
            // matches no case and leaves every inner widget null.
            inputType = ta.getInteger(5, TYPE_TEXT);
            switch (inputType) {
                case TYPE_TEXT:
                case TYPE_NUMBER:
                case TYPE_EMAIL:
                    // The shared underline is hidden because the inner text layout has its own
                    // underline, which becomes underlineInput.
                    findViewById(R.id.underline_view_text_input).setVisibility(GONE);
                    // A device check on App selects an alternate inner layout; both variants must
                    // define the same ids, because the lookups below do not depend on which one
                    // was inflated.
                    if (App.instance.isAsusZenfone()) {
                        inflate(context, R.layout.custom_inner_edittext_zenfone, inputFrameLayout);
                    } else {
                        inflate(context, R.layout.custom_inner_edittext, inputFrameLayout);
                    }
                    editText = findViewById(R.id.FragLoginEditSomeNumber);
                    underlineInput = inputFrameLayout.findViewById(R.id.underline_view_text_input_some);
                    textInputLayout = findViewById(R.id.FragLoginEditSomeNumberLayout);

                    switch (inputType) {
                        case TYPE_TEXT:
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                            break;

                        case TYPE_NUMBER:
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        case TYPE_EMAIL:
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    }
                    break;

                case TYPE_PHONE_NUMBER:
                    if (App.instance.isAsusZenfone()) {
                        inflate(context, R.layout.layout_input_custom_view_type_phone_zenfone, inputFrameLayout);
                    } else {
                        inflate(context, R.layout.layout_input_custom_view_type_phone, inputFrameLayout);
                    }
                    findViewById(R.id.underline_view_text_input).setVisibility(GONE);
                    textInputLayout = findViewById(R.id.FragLoginEditPhoneNumberLayout);
                    underlineInput = inputFrameLayout.findViewById(R.id.underline_view_text_input_phone);
                    underlineSpinner = findViewById(R.id.underline_view_spinner);
                    spinner = findViewById(R.id.fragLoginSpinnerPhonePrefix);
                    editText = findViewById(R.id.FragLoginEditPhoneNumber);
                    // setSpinnerList selects index 0, so the first prefix in this list is the one
                    // chosen at start.
                    phoneNumberPrefixes = new String[]{"050", "051", "052", "053", "054", "055", "056", "057", "058"};
                    setSpinnerList(phoneNumberPrefixes);
                    break;

                case TYPE_DATE:
                case TYPE_HOUR:
                    // Date and hour use a one-item spinner only as a display, starting with a
                    // label; each pick replaces the list with the picked value.
                    spinner = new Spinner(context);
                    spinner.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    inputFrameLayout.addView(spinner);
                    setSpinnerList(new String[]{inputType == TYPE_DATE ? UiUtil.getStringSafe(R.string.date) : UiUtil.getStringSafe(R.string.from_hour)});
                    // Added after the spinner, this transparent view lies on top of it in the
                    // FrameLayout and takes the taps, so a tap opens a picker dialog instead of
                    // the spinner dropdown.
                    clickZoneView = new View(getContext());
                    clickZoneView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    inputFrameLayout.addView(clickZoneView);
                    clickZoneView.setOnClickListener(v -> {
                        if (inputType == TYPE_DATE) {
                            showDatePicker();
                        } else if (inputType == TYPE_HOUR) {
                            showTimePicker();
                        }
                    });
                    break;

                // The generic spinner has no items until a caller calls setSpinnerList.
                case TYPE_SPINNER:
                    spinner = new Spinner(context);
                    spinner.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    inputFrameLayout.addView(spinner);
                    break;

                case TYPE_AUTO_COMPLETE_CITY:
                case TYPE_AUTO_COMPLETE_STREET:
                    if (App.instance.isAsusZenfone()) {
                        inflate(context, R.layout.custom_inner_auto_complete_edittext_zenfone, inputFrameLayout);
                    } else {
                        inflate(context, R.layout.custom_inner_auto_complete_edittext, inputFrameLayout);
                    }
                    // Here the base underline stays visible and serves as the focus underline.
                    underlineInput = findViewById(R.id.underline_view_text_input);
                    autoCompleteTextView = findViewById(R.id.auto_complete_text_view);
                    if (inputType == TYPE_AUTO_COMPLETE_CITY) {
                        predictionType = PredictionType.City;
                    } else {
                        predictionType = PredictionType.Street;
                    }

                    // Aliasing the auto-complete view as editText lets the shared text setup below
                    // (colours, length filter, watcher, disabled state) apply to it as well.
                    editText = autoCompleteTextView;
                    break;
            }
            // The approve box is visible unless attribute index 9 is explicitly false.
            setCheckBoxVisibility(ta.getBoolean(9, true) ? VISIBLE : GONE);
            inputTextColor = ta.getResourceId(4, R.color.white);
            inputHintColor = ta.getResourceId(2, R.color.textLightGray);
            inputText = ta.getString(3);
            maxInputChars = ta.getInt(8, -1);
            lockSpinnerFirstItem = ta.getBoolean(7, false);
            enabled = ta.getBoolean(0, true);
            isFocusByDefault = ta.getBoolean(6, true);

            // With default focus turned off, the container itself becomes focusable, which gives
            // focus a place to go other than the inner field.
            if (!isFocusByDefault) {
                setFocusable(true);
                setFocusableInTouchMode(true);
            }

            // A transparent background lets the layout's own underline and background show through
            // the spinner.
            if (spinner != null) {
                spinner.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
            // A disabled view is drawn at 70% opacity, and its spinner and text field stop taking
            // input.
            if (!enabled) {
                setAlpha(0.7f);
                if (spinner != null) {
                    spinner.setEnabled(false);
                }
                if (editText != null) {
                    editText.setFocusable(false);
                }
            }
            if (editText != null) {
                if (!enabled) {
                    editText.setEnabled(false);
                }
                // underlineInput is set for every type that sets editText.
                setUnderlineSizeChangeOnTextFocus(editText, underlineInput);
                if (inputTextColor != -1) {
                    editText.setTextColor(ContextCompat.getColor(context, inputTextColor));
                }
                inputHint = ta.getString(1);

                if (inputHint != null) {
                    if (textInputLayout != null) {
                        textInputLayout.setHint(inputHint);
                    }
                    if (autoCompleteTextView != null) {
                        autoCompleteTextView.setHint(inputHint);
                    }

                }
                // The attribute text is set before the watcher below is added, so the initial text
                // does not check the approve box during inflation.
                if (inputText != null) {
                    editText.setText(inputText);
                }
                // This replaces any filters from the layout with a single length limit.
                if (maxInputChars != -1) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputChars)});
                }
                if (inputHintColor != -1) {
                    editText.setHintTextColor(ContextCompat.getColor(context, inputHintColor));
                }
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit re-runs the condition and sets the box to its result; with no
                        // condition set, edits leave the box as it is.
                        if (InputCustomView.this.textCondition != null) {
                            approveInputCheckBox.setChecked(InputCustomView.this.textCondition.isConditionFulfilled(s.toString()));
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure during setup is printed and the remaining steps are skipped, but the
            // finally block still recycles the TypedArray.
            e.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * Only the text, number, email and phone types have a TextInputLayout; for other types, and
     * for a null hint, this does nothing.
     */
    public void setHint(String hint) {
        if (textInputLayout != null && hint != null) {
            textInputLayout.setHint(hint);
        }
    }

    public void setCheckBoxVisibility(int isVisible) {
        approveInputCheckBox.setVisibility(isVisible);
    }

    /**
     * The dialog opens on today's date; its minimum is one second before now, so today can still
     * be picked while earlier days cannot. The result goes to dateSetListener.
     */
    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        DatePickerDialog datapicker = new DatePickerDialog(getContext(), dateSetListener, year, month, day);
        datapicker.getDatePicker().setMinDate(cal.getTimeInMillis() - 1000);
        datapicker.show();
    }

    private void showTimePicker() {
        Calendar cal = Calendar.getInstance();
        // The dialog always opens at 08:00 in 24-hour mode, whatever the current time or the
        // previous pick.
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 0);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), timeSetListener, hour, minute, true);
        timePickerDialog.setTitle(UiUtil.getStringSafe(R.string.choose_hour));
        timePickerDialog.show();
    }

    /**
     * On focus the underline takes the main colour and its height doubles; on blur it takes the
     * divider colour and its height halves, so a 2px line becomes 4px and then 2px again. This
     * depends on focus and blur alternating, and the cast requires the underline's parent to be a
     * ConstraintLayout.
     */
    private void setUnderlineSizeChangeOnTextFocus(EditText editText, View view) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), hasFocus ? R.color.championMain : R.color.grey_divider));
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            params.height = hasFocus ? (params.height * 2) : (params.height / 2);
            view.requestLayout();
            view.invalidate();
        });
    }

    /**
     * Replaced on each setSpinnerList call; setcustomSpinnerText needs it to have been created
     * first.
     */
    ArrayAdapter<String> spinnderAdapter;

    public void setSpinnerList(String[] dataArr) {
        setSpinnerList(dataArr, 0);
    }

    /**
     * This does nothing when the type has no spinner. Otherwise it builds a new adapter, queues
     * the dropdown offset setup, selects the given position and replaces the selection listener.
     */
    public void setSpinnerList(String[] dataArr, int spinnerPositionToSelect) {
        if (spinner != null) {
            spinnderAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_line, dataArr) {
                @Override
                public boolean isEnabled(int position) {
                    // Disabling position 0 in the adapter keeps the placeholder from being picked
                    // in the dropdown when it is locked.
                    if (position == 0) {
                        return !InputCustomView.this.lockSpinnerFirstItem;
                    } else {
                        return true;
                    }
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The closed row takes the input text colour; the dropdown rows below take the
                    // hint colour instead.
                    TextView mView = (TextView) super.getView(position, convertView, parent);

                    if (InputCustomView.this.inputTextColor != -1)
                        mView.setTextColor(ContextCompat.getColor(getContext(), InputCustomView.this.inputTextColor));

                    if (customText.length() > 0)
                        mView.setText(customText);

                    return mView;
                }

                @Override
                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    // Rows are reused, so alpha is set in both branches; otherwise a recycled
                    // dimmed row could stay dimmed at another position.
                    if (position == 0 && lockSpinnerFirstItem) {
                        mTextView.setAlpha(0.5f);
                    } else {
                        mTextView.setAlpha(1.0f);
                    }

                    if (InputCustomView.this.inputHintColor != -1)
                        mTextView.setTextColor(ContextCompat.getColor(getContext(), InputCustomView.this.inputHintColor));

                    return mTextView;
                }
            };
            spinnderAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner.setAdapter(spinnderAdapter);


            // Width and height are only known after layout, so the offsets are set in the first
            // global layout pass, and the listener then removes itself so this runs once per
            // setSpinnerList call.
            spinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LogUtil.d("abcde :: spinner width = " + spinner.getWidth());
                    LogUtil.d("abcde :: spinner height = " + spinner.getHeight());
                    // The dropdown is shifted right by 13% of the spinner width (a 400px spinner
                    // gives 52px) and down by its full height, so it opens below the field.
                    spinner.setDropDownHorizontalOffset((int) (spinner.getWidth() * 0.13));
                    spinner.setDropDownVerticalOffset(spinner.getHeight());
                }
            });


            spinner.setSelection(spinnerPositionToSelect);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The placeholder neither changes approval nor reaches the caller's listener.
                    if (pos == 0 && InputCustomView.this.lockSpinnerFirstItem) {
                        return;
                    }
                    // Phone prefix changes are ignored here, because the phone field's approval
                    // comes from the text watcher on the number.
                    if (InputCustomView.this.inputType != TYPE_PHONE_NUMBER) {
                        if (InputCustomView.this.textCondition != null) {
                            if (view != null) {
                                // This reads the selected adapter item, not the shown row text,
                                // which may be customText.
                                InputCustomView.this.approveInputCheckBox.setChecked(InputCustomView.this.textCondition.isConditionFulfilled(String.valueOf(parent.getItemAtPosition(pos))));
                            }
                        } else if (InputCustomView.this.inputType != TYPE_DATE && InputCustomView.this.inputType != TYPE_HOUR) {
                            // With no condition, any selection of an unlocked item counts as
                            // approved. Date and hour are approved by their pickers instead.
                            InputCustomView.this.approveInputCheckBox.setChecked(true);
                        }
                        if (InputCustomView.this.mSpinnerSelectionListener != null) {
                            try {
                                // Any exception from the caller's listener is caught and printed,
                                // so it does not escape the selection callback.
                                mSpinnerSelectionListener.onNewItemSelected(spinner.getSelectedItem().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Redraws the closed spinner so every row shows the given text, and an empty string brings
     * back the item text; setSpinnerList must have run first.
     */
    public void setcustomSpinnerText(String text) {
        customText = text;
        spinnderAdapter.notifyDataSetChanged();
    }

    public boolean requestEditTextFocus() {
        // Returns false when the type has no text field or the field refuses focus.
        return editText != null && editText.requestFocus();
    }

    public void clearEditTextFocus() {
        if (editText != null) {
            editText.clearFocus();
        }
    }

    /**
     * @return Whether the approve check-box is checked.
     */
    public boolean isTextApproved() {
        return approveInputCheckBox.isChecked();
    }

    /**
     * Returns the text in the EditView or the selected item in the spinner
     *
     * @return The text in the View. Empty if an error occurred
     */
    public String getText() {
        String res = "";
        switch (inputType) {
            case TYPE_TEXT:
            case TYPE_NUMBER:
            case TYPE_EMAIL:
                try {
                    res = editText.getText().toString();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case TYPE_PHONE_NUMBER:
                try {
                    // The selected prefix and the typed digits are joined with no separator, so
                    // "052" and "1234567" give "0521234567".
                    res = spinner.getSelectedItem().toString() + editText.getText().toString();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;

            case TYPE_DATE:
            case TYPE_SPINNER:
            case TYPE_HOUR:
                try {
                    // For date and hour, this is the displayed string: "d.m.yyyy" or "HH:mm" after
                    // a pick, or the label before one.
                    res = spinner.getSelectedItem().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case TYPE_AUTO_COMPLETE_CITY:
            case TYPE_AUTO_COMPLETE_STREET:
                try {
                    res = autoCompleteTextView.getText().toString();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
        return res;
    }

    /**
     * Sets the text of the EditText, if this view has one
     *
     * @param text The string to set
     */
    public void setText(String text) {
        // Posted to the view's queue, so the text is set after work already queued on the UI
        // thread. For spinner types, which have no text field, it does nothing.
        post(() -> {
            if (editText != null) {
                editText.setText(text);
            }
        });
    }

    /**
     * Selects the first adapter item equal to str, and leaves the selection unchanged when none
     * match. str must not be null.
     */
    public void setSpinnerSelectionByString(String str) {
        if (spinner != null && spinner.getAdapter() != null) {
            for (int n = 0; n < spinner.getAdapter().getCount(); n++) {
                if (str.equals(spinner.getAdapter().getItem(n))) {
                    spinner.setSelection(n);
                    break;
                }
            }
        }
    }

    /**
     * The shared judge for edits, spinner selections and picker results; a null value leaves each
     * of those paths to its own default.
     */
    private TextChanged textCondition;

    public void setTextCondition(TextChanged tc) {
        textCondition = tc;
    }

    /**
     * With no condition set, this returns false, so updateForConditionFulfilment then unchecks the
     * box.
     */
    public boolean callTextCondition(String text) {
        if (textCondition != null) {
            return textCondition.isConditionFulfilled(text);
        }
        return false;
    }

    /**
     * Checks getText against the condition and sets the box to match, for when the value was
     * changed in code instead of by the user.
     */
    public void updateForConditionFulfilment() {
        setApproveInputCheckBox(callTextCondition(getText()));
    }

    public void setOnTextConditionApprovedListener(CompoundButton.OnCheckedChangeListener listener) {
        approveInputCheckBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Comparing first means the check box is only told to change when the approval state actually
     * differs.
     */
    public void setApproveInputCheckBox(boolean approved) {
        if (approveInputCheckBox.isChecked() != approved) {
            approveInputCheckBox.setChecked(approved);
        }
    }

    /**
     * Needs an auto-complete type, because only those types assign autoCompleteTextView and
     * predictionType.
     */
    public void setAutoCompleteEvlavoAdapter(CityProvider provider) {
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(getContext(), android.R.layout.simple_list_item_1, predictionType, provider);
        autoCompleteTextView.setAdapter(adapter);
    }

    /**
     * Clears approval; only the hour type also rebuilds its spinner back to the label item.
     */
    public void resetText() {
        setApproveInputCheckBox(false);
        if (inputType == TYPE_HOUR) {
            setSpinnerList(new String[]{UiUtil.getStringSafe(R.string.from_hour)});
        }
    }

    /**
     * Posted, and a null calendar is ignored. The calendar's hour and minute, or its date, are fed
     * through the same listeners the pickers use, so the shown value and the approval go through
     * the same condition path, including onPickerPicked.
     */
    public void setCalendar(Calendar calendar) {
        post(() -> {
            if (calendar == null) {
                return;
            }
            if (inputType == TYPE_HOUR) {
                timeSetListener.onTimeSet(null, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } else if (inputType == TYPE_DATE) {
                dateSetListener.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
    }

    /**
     * Callers implement this to be told which spinner item was selected.
     */
    public interface OnItemSelectedListener {
        void onNewItemSelected(String selectedItem);
    }

    /**
     * Shared by the date dialog and setCalendar, which passes a null view, so the listener must
     * not use its view argument.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
        if (textCondition != null) {
            textCondition.onPickerPicked();
        }
        // The month is zero-based in Calendar and nothing is zero-padded, so month 0, day 3 gives
        // "3.1." followed by the year.
        String strDate = dayOfMonth + "." + (monthOfYear + 1) + "." + year;
        // A rejected date keeps the previous display and approval and tells the condition; an
        // accepted date, or any date when no condition is set, replaces the spinner item and
        // checks the box.
        if (textCondition != null && !textCondition.isConditionFulfilled(strDate)) {
            textCondition.onConditionNotFulfilled();
        } else {
            setSpinnerList(new String[]{strDate});
            approveInputCheckBox.setChecked(true);
        }
    };

    /**
     * Shared by the time dialog and setCalendar; it follows the same accept or reject rule as the
     * date listener.
     */
    private final TimePickerDialog.OnTimeSetListener timeSetListener = (view, hour, minute) -> {
        if (textCondition != null) {
            textCondition.onPickerPicked();
        }
        // Single-digit values get a leading zero, so hour 8 and minute 5 give "08:05".
        String H = String.valueOf(hour).length() == 1 ? "0" + hour : String.valueOf(hour);
        String M = String.valueOf(minute).length() == 1 ? "0" + minute : String.valueOf(minute);
        String time = H + ":" + M;
        if (textCondition != null && !textCondition.isConditionFulfilled(time)) {
            textCondition.onConditionNotFulfilled();
        } else {
            setSpinnerList(new String[]{time});
            approveInputCheckBox.setChecked(true);

        }
    };

    /**
     * Callers subclass this to decide approval; only isConditionFulfilled must be implemented, and
     * the two hooks default to doing nothing.
     */
    public abstract static class TextChanged {

        public abstract boolean isConditionFulfilled(String text);

        /**
         * Called only by the date and time listeners, when a picked value fails
         * isConditionFulfilled.
         */
        public void onConditionNotFulfilled() {
        }

        /**
         * Called at the start of each date or time result, before the condition is checked,
         * including results fed in through setCalendar.
         */
        public void onPickerPicked() {
        }

    }
}
