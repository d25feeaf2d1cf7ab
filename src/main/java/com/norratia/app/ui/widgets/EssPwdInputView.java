/*
 * Password field inside a shadow container that inflates its own layout; tapping the eye icon
 * toggles whether the entered text is shown, and getText reads the field's current contents.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norratia.app.R;
import com.norratia.app.databinding.ViewPwdInputBinding;
import com.norratia.app.utils.Utils;
import com.lihang.ShadowLayout;

public class EssPwdInputView extends ShadowLayout {
    /**
     * Starts hidden, so the first tap on the eye reveals the text.
     */
    private Boolean showPwd = false;
    private ViewPwdInputBinding binding;
    public EssPwdInputView(final Context context) {
        this(context, null);
    }
    public EssPwdInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public EssPwdInputView(final Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = ViewPwdInputBinding.inflate(inflater,this,true);
        binding.inputEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first so that both the icon and the field's visibility
                // follow the new state; ic_eye marks text shown, ic_eye_close text hidden.
                showPwd = !showPwd;
                binding.inputEye.setImageResource(showPwd ? R.mipmap.ic_eye : R.mipmap.ic_eye_close);
                Utils.setPwdEditText(binding.pwd,showPwd);

            }
        });
    }
    /**
     * Reads the field at call time, whether or not the text is currently shown.
     */
    public String getText(){
       return binding.pwd.getText().toString();
    }
}
