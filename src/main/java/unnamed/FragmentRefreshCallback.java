/*
 * On confirm in a tip dialog, starts personal contact sync through the static OrganizationFragment
 * helper, passing the fragment and its activity.
 */
package unnamed;

final class FragmentRefreshCallback implements TipDialogCallback {
	private OrganizationFragment fragment;

	FragmentRefreshCallback(OrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConfirm() {
		OrganizationFragment
				.startPersonalContactSync(fragment, fragment.getActivity());
	}
}
