// Stand-in for the License Verification Library's com.android.vending.licensing.ValidationException:
// thrown by an Obfuscator when a stored value does not de-obfuscate.
package com.android.vending.licensing;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
