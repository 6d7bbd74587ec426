/*
 * Runnable that completes registration for the activity kept in the given holder. The activity is
 * looked up through the holder only when the runnable runs.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity2;

/**
 * 完成注册.
 */
public final class RegisterCompleteRunnable implements Runnable {

    private RegisterActivity2.Holder holder;

    public RegisterCompleteRunnable(RegisterActivity2.Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        RegisterActivity2.completeRegister(RegisterActivity2.Holder.getActivity(holder));
    }
}
