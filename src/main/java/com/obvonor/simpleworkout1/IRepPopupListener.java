package com.obvonor.simpleworkout1;

import com.obvonor.simpleworkout1.data.Rep;

/**
 * Told by the rep picker after it saved a set; edited is true when an existing set was changed.
 */
public interface IRepPopupListener {
    void onRepChanged(Rep rep, boolean edited);
}
