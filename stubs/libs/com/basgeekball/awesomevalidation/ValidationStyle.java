// Stand-in for the AwesomeValidation library (com.basgeekball.awesomevalidation), which no registry
// here serves: only the members that this app calls.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
