package app.model

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.nio.ByteBuffer

/** The BCD, amount and identifier fields that the binary SMS protocol's frames are built from. */
@RunWith(RobolectricTestRunner::class)
class BcdBufferTest {

    private fun roundTrip(write: (BcdBuffer) -> Unit): BcdBuffer {
        val buffer = ByteBuffer.allocate(64)
        write(BcdBuffer(buffer))
        buffer.flip()
        return BcdBuffer(buffer)
    }

    @Test
    fun amountsKeepSignAndScale() {
        assertEquals(BigDecimal("12.50"), roundTrip { it.writeAmount(BigDecimal("12.50")) }.readAmount())
        assertEquals(BigDecimal("-0.0001"), roundTrip { it.writeAmount(BigDecimal("-0.0001")) }.readAmount())
        assertEquals(0, BigDecimal("1E+5").compareTo(roundTrip { it.writeAmount(BigDecimal("1E+5")) }.readAmount()))
    }

    @Test(expected = UnsupportedOperationException::class)
    fun amountsBeyondFourDecimalsAreRefused() {
        BcdBuffer(ByteBuffer.allocate(8)).writeAmount(BigDecimal("1.23456"))
    }

    @Test
    fun bcdIsLeftPaddedHighNibbleFirst() {
        val out = ByteBuffer.allocate(2)
        BcdBuffer(out).writeBcd(3, "42")
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0x42), out.array())
        assertEquals("42", BcdBuffer.wrap(out.array()).readBcd(3))
    }

    @Test
    fun identifiersUseBcdUpToFifteenDigitsElseLong() {
        assertEquals("255712345678", roundTrip { it.writeIdentifier("255712345678") }.readIdentifier())
        assertEquals("1234567890123456", roundTrip { it.writeIdentifier("1234567890123456") }.readIdentifier())
    }

    @Test
    fun stringsCarryTheirUtf8Length() {
        val read = roundTrip { it.writeString("Habari é").writeString(null) }
        assertEquals("Habari é", read.readString())
        assertEquals("", read.readString())
    }
}
