// Stand-in for the AwesomeValidation library (com.basgeekball.awesomevalidation), which no registry
// here serves: only the members that this app calls.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Collects validations and runs them all, against the views as they are, on each validate().
 */
public class AwesomeValidation {
    private final List<ValidationHolder> holders = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        holders.add(new ValidationHolder(activity.findViewById(viewId), activity.getString(errMsgId),
                Pattern.compile(regex), null, null, null));
    }

    public void addValidation(Activity activity, int viewId, CustomValidation customValidation,
                              CustomValidationCallback callback, CustomErrorReset reset, int errMsgId) {
        holders.add(new ValidationHolder(activity.findViewById(viewId), activity.getString(errMsgId),
                null, customValidation, callback, reset));
    }

    /**
     * A pattern validation marks its EditText with the error text when the text does not match and
     * clears the mark when it does; a custom one runs its callback when compare fails, else its
     * reset. Returns whether every validation passed.
     */
    public boolean validate() {
        boolean valid = true;
        for (ValidationHolder holder : holders) {
            boolean passed;
            if (holder.pattern != null) {
                EditText editText = (EditText) holder.getView();
                passed = holder.pattern.matcher(editText.getText()).matches();
                editText.setError(passed ? null : holder.getErrMsg());
            } else {
                passed = holder.customValidation.compare(holder);
                if (passed) {
                    holder.customErrorReset.reset(holder);
                } else {
                    holder.customValidationCallback.execute(holder);
                }
            }
            valid = valid && passed;
        }
        return valid;
    }
}
