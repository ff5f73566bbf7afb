// Stand-in for the License Verification Library's com.android.vending.licensing.Obfuscator: turns a
// stored value into an unreadable string and back. A local utility, not a licence server.
package com.android.vending.licensing;

public interface Obfuscator {
    /** Obfuscates the value stored under the given preference key. */
    String obfuscate(String original, String key);

    /** Restores a value made by obfuscate for the same key; throws if it was not made so. */
    String unobfuscate(String obfuscated, String key) throws ValidationException;
}
