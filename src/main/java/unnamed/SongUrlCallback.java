/*
 * Empty ApiConfig that SongUrlLoadTask hands to the music API it creates.
 */
package unnamed;

final class SongUrlCallback implements ApiConfig {
	SongUrlCallback(SongUrlLoadTask task) {
	}
}
