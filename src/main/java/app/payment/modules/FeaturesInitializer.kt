package app.payment.modules

import app.payment.config.FeatureToggles
import app.payment.config.Features
import org.koin.core.definition.Definition

/**
 * Features is a single object, so each resolution replaces its repository for every user.
 */
val FeaturesInitializer: Definition<Features> = {
    val repository = get<FeatureToggles>()
    // The repository is handed to the Features object before it is provided
    Features.features = repository
    Features
}
