/*
 * Reads a package's signing certificates by requesting its PackageInfo with flag 64,
 * GET_SIGNATURES; an unknown package raises NameNotFoundException.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class PackageSignatures extends SignatureReader {
    @Override
    public final Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    public PackageSignatures(byte kind) {
        super(kind);
    }
}
