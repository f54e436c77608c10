/*
 * A plain Dialog built with a caller-supplied theme resource, adding no behaviour.
 */
package com.etools.multilan;

import android.app.Dialog;
import android.content.Context;

public class MultiLanDialog extends Dialog {
    public MultiLanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
