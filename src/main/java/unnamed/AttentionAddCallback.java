package unnamed;

/**
 * Keeps no reference to the adapter and declares no members. It only supplies the ApiConfig that
 * MyyuleApi is built with.
 */
final class AttentionAddCallback implements ApiConfig {
    AttentionAddCallback(AttentionPhoneAdapter adapter) {
    }
}
