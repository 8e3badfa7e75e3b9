package org.alralix.refresh;

public interface ILoadingLayout {
	public int getContentSize();
	
	public void onPull(float pullDistance);
	
	public State getState();

	void setState(State state);

	/**
	 * States a loading layout moves through, read and set via getState and setState. LOADING is
	 * deprecated; REFRESHING marks a refresh in progress.
	 */
	public enum State {
		/**
		 * Initial state
		 */
		NONE,

		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		RESET,

		PULL_TO_REFRESH,

		/**
		 * When the UI is in a state which means that user is interacting with
		 * the Pull-to-Refresh function by pull down the view to refresh manully.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the view is refreshing.
		 * State.
		 */
		REFRESHING,

		/**
		 * When the UI is in a state which means that old Refreshing.
		 */
		@Deprecated
		LOADING,

		/**
		 * When the UI is in a state which means that when reach to end and
		 * cannot load more data.
		 */
		NO_MORE_DATA;
	}
}
