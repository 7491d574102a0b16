/*
 * A separate database type whose only DAOs are the wallet and profile ones it inherits.
 */
package com.ixvoza.mpesa.core.storage.room

abstract class SensitiveAppDatabase : MpesaDatabase() {
}
