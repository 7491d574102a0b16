/*
 * Declares the main database type, which adds 21 DAO accessors to the wallet and profile DAOs it
 * inherits. Each accessor is abstract, so a concrete subclass has to supply all of them.
 */
package com.ixvoza.mpesa.core.storage.room

import app.data.dao.AccountDao
import app.data.dao.BannerDao
import app.data.dao.CardLimitDao
import app.data.dao.CategoryDao
import app.data.dao.ContactDao
import app.data.dao.CouponDao
import app.data.dao.HistoryDao
import app.data.dao.InvoiceDao
import app.data.dao.ItemDao
import app.data.dao.LimitDao
import app.data.dao.LoyaltyDao
import app.data.dao.NotificationDao
import app.data.dao.OrderDao
import app.data.dao.PaymentDao
import app.data.dao.ReceiptDao
import app.data.dao.ReminderDao
import app.data.dao.ServiceDao
import app.data.dao.SessionDao
import app.data.dao.SettingDao
import app.data.dao.TokenDao
import app.data.dao.TransferDao

/**
 * Instances come only from a concrete subclass, and every instance also offers walletDao and
 * profileDao from the parent class.
 */
abstract class AppDatabase : MpesaDatabase() {
    abstract fun couponDao(): CouponDao
    abstract fun categoryDao(): CategoryDao
    abstract fun itemDao(): ItemDao
    abstract fun contactDao(): ContactDao
    abstract fun notificationDao(): NotificationDao
    abstract fun invoiceDao(): InvoiceDao
    abstract fun receiptDao(): ReceiptDao
    abstract fun reminderDao(): ReminderDao
    abstract fun sessionDao(): SessionDao
    abstract fun orderDao(): OrderDao
    /**
     * limitDao and cardLimitDao return two separate DAO types, so the two kinds of limits are
     * reached through different accessors.
     */
    abstract fun limitDao(): LimitDao
    abstract fun cardLimitDao(): CardLimitDao
    abstract fun settingDao(): SettingDao
    abstract fun tokenDao(): TokenDao
    abstract fun loyaltyDao(): LoyaltyDao
    abstract fun bannerDao(): BannerDao
    abstract fun accountDao(): AccountDao
    abstract fun transferDao(): TransferDao
    abstract fun historyDao(): HistoryDao
    abstract fun serviceDao(): ServiceDao
    abstract fun paymentDao(): PaymentDao
}
