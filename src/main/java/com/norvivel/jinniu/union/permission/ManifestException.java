/*
 * Unchecked exception whose message reports that no permissions, or one named permission, are
 * missing from the manifest.
 */
package com.norvivel.jinniu.union.permission;

/**
 * Manifest Permission Exception
 */

final class ManifestException extends RuntimeException {

    ManifestException() {
        super("No permissions are registered in the manifest file");
    }

    ManifestException(String permission) {
        super(permission + ": Permissions are not registered in the manifest file");
    }

}
