package unnamed;

/**
 * What a news message's image callback (NewsMessageView.ImageCallback) is made for; the callback
 * keeps nothing of it.
 */
public interface CallbackOwner {
}
