/*
 * A pickable configuration entity that exposes an id and a name.
 */
package app.bundle.action;

import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity;

public interface ConfigEntity extends PickableEntity {
    String getId();

    String getName();
}
