package unnamed;

import android.content.DialogInterface;

final class DismissClickListener2 implements
        DialogInterface.OnClickListener {

    DismissClickListener2(UpdateHandler myHandler) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

}
