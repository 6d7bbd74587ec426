/*
 * Implements ApiConfig with no members of its own; the constructor ignores its argument.
 */
package unnamed;

import com.ralreno.oncon.service.NewRecommendAttentionService;

public final class RecommendAttentionListener implements ApiConfig {
    public RecommendAttentionListener(NewRecommendAttentionService newRecommendAttentionService) {
    }
}
