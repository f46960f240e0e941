package unnamed;

import android.content.Context;

/** Builds a u3 dialog from its p3 params (h); c() creates it. */
public final class t3 {
    public final Context context;
    public final int theme;
    public final Object h = new p3();

    public t3(Context context, byte theme) {
        this.context = context;
        this.theme = theme;
    }

    public u3 c() {
        final p3 params = (p3) this.h;
        final u3 dialog = new u3(context, theme);
        final AlertDialogController controller = dialog.controller;
        controller.title = params.title;
        controller.message = params.message;
        controller.customView = params.n;
        controller.buttonPositiveText = params.positiveText;
        if (params.positiveListener != null) {
            controller.buttonPositiveMessage = controller.dialogReference.obtainMessage(-1, params.positiveListener);
        }
        dialog.setCancelable(params.i);
        if (params.i) dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(params.onDismiss);
        return dialog;
    }
}
