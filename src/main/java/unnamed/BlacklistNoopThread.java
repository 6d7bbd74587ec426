/*
 * Thread whose constructor keeps nothing and whose run() is empty.
 */
package unnamed;

final class BlacklistNoopThread extends Thread {

    BlacklistNoopThread(BlacklistCheckListener blacklistCheckListener) {

    }

    @Override
    public final void run() {

    }
}
