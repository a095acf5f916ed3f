// Stand-in for the device identifier service's supplier of the identifiers.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
