/*
 * Base RoomDatabase type with the wallet and profile DAOs that AppDatabase and
 * SensitiveAppDatabase inherit.
 */
package com.ixvoza.mpesa.core.storage.room

import androidx.room.RoomDatabase
import app.data.dao.ProfileDao
import app.data.dao.WalletDao

abstract class MpesaDatabase : RoomDatabase() {
    abstract fun walletDao(): WalletDao
    abstract fun profileDao(): ProfileDao
}
