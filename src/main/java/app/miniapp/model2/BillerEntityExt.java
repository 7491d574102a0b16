/*
 * A Biller subtype that adds no fields or behaviour; it restates the ConfigEntity interface.
 */
package app.miniapp.model2;

import app.bundle.action.ConfigEntity;

public class BillerEntityExt extends Biller implements ConfigEntity{

}
