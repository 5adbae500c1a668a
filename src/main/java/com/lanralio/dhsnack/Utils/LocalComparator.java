/*
 * Orders SnackDetail items so that local ones come before non-local ones; two items with the same
 * flag compare equal, so a stable sort keeps their order.
 */
package com.lanralio.dhsnack.Utils;

import com.lanralio.dhsnack.Model.SnackDetail;

import java.util.Comparator;

public final class LocalComparator implements Comparator {
    @Override
    public int compare(Object item1,Object item2) {
        // An argument that is not a SnackDetail throws ClassCastException.
        SnackDetail value1 = (SnackDetail) item1;
        SnackDetail value2 = (SnackDetail) item2;
        if(value1.isLocal()==false&&value2.isLocal()) {
            //local items sort first
            return 1;
        }
        else if(value1.isLocal()&&value2.isLocal()==false) {
            return -1;
        }
        else {
            return 0;
        }
    }
}
