package unnamed;

/**
 * 没有定制的下拉图片时，会话列表的下拉区域显示默认图标。
 */
final class PulldownDefaultAvatarApplier implements Runnable {
    private PulldownRunnable owner;

    PulldownDefaultAvatarApplier(PulldownRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.fragment.listView != null) {
            owner.fragment.listView.setHeaderDrawable(owner.fragment.getActivity().getResources()
                    .getDrawable(net.sqlcipher.R.drawable.icon));
        }
    }
}
