package com.example.mall.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Quantity field holding a whole number from 1 up (at most 9 digits, so it always parses as an
 * int): it starts at "1", and an emptied field or a value below 1 becomes "1", selected, so the
 * next digit typed replaces it.
 */
public class RegionNumberEditText extends EditText {

    public RegionNumberEditText(Context context) {
        this(context, null);
    }

    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        if (length() == 0) {
            setText("1");
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 || Integer.parseInt(s.toString()) < 1) {
                    s.replace(0, s.length(), "1");
                    selectAll();
                }
            }
        });
    }
}
