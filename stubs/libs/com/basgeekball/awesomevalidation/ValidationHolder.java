// Stand-in for the AwesomeValidation library (com.basgeekball.awesomevalidation), which no registry
// here serves: only the members that this app calls.
package com.basgeekball.awesomevalidation;

import android.view.View;

import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;

import java.util.regex.Pattern;

/** One validation: a view with either a pattern or a custom check, and its error text. */
public class ValidationHolder {
    private final View view;
    private final String errMsg;
    final Pattern pattern;
    final CustomValidation customValidation;
    final CustomValidationCallback customValidationCallback;
    final CustomErrorReset customErrorReset;

    ValidationHolder(View view, String errMsg, Pattern pattern, CustomValidation customValidation,
                     CustomValidationCallback customValidationCallback, CustomErrorReset customErrorReset) {
        this.view = view;
        this.errMsg = errMsg;
        this.pattern = pattern;
        this.customValidation = customValidation;
        this.customValidationCallback = customValidationCallback;
        this.customErrorReset = customErrorReset;
    }

    public View getView() {
        return view;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
