package jobs.more

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.dashboard.movemoney2.DynamicScreenFragment
import com.google.gson.JsonParser
import com.ixvoza.mpesa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Job 17: server-driven dynamic screens. A home card opens the gateway's screen for its event (a text, a
 * meter number input and a button); the customer types the meter and continues, the values go back in
 * the same conversation and the gateway's next screen shows them.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class Job17DynamicScreensTest {

    @Test
    fun homeCardRunsTheGatewaysScreenConversation() {
        val dashboard = More.loggedIn {
            it.state.customers["255700000001"]!!.balances.remove("USD")
            it.state.configContent = """{"translations":[],"actionItems":{"version":1,"data":[
                {"priority":1,"nameKey":"water","data":{"type":"DYNAMIC_SCREEN","eventId":"water"}}]}}"""
            it.state.dynamicScreens["water"] = mutableListOf(JsonParser.parseString("""[
                {"type":"TEXT","id":"t1","position":1,"options":{"label":"Pay your water bill"}},
                {"type":"FORM_TEXT","id":"meter","position":2,"options":{"label":"Meter number","inputType":"NUMERIC","valueName":"${'$'}meter","length":8}},
                {"type":"FORM_TEXT","id":"units","position":2,"options":{"label":"Units","inputType":"NUMBER","valueName":"${'$'}units",
                    "transformationParams":{"decimal":"2#_#."}}},
                {"type":"FORM_BUTTON","id":"b1","position":3,"options":{"label":"Continue","isValidationButton":true,
                    "action":{"type":"INVOKE_GET_DS_METHOD","valuesList":{"meter":"${'$'}meter"}}}}]""").asJsonArray,
                JsonParser.parseString("""[{"type":"TEXT","id":"t2","position":1,"options":{"label":"Meter {meter} found"}}]""").asJsonArray)
        }
        try {
            dashboard.findViewById<View>(R.id.homeCard0).performClick()
            More.idle()
            val page = More.await(10_000) { More.fragments(dashboard).filterIsInstance<DynamicScreenFragment>().firstOrNull() }!!
            val first = More.await(10_000) { More.texts(page.requireView()).takeIf { "Continue" in it } }
            assertEquals(listOf("Pay your water bill", "Meter number", "Units", "Continue"), first!!.filter { it.isNotEmpty() })

            val inputs = views(page.requireView()).filterIsInstance<EditText>().filter { it.id == R.id.InputView }
            inputs[0].setText("12345678")
            // the decimal rule shifts typed digits into two fraction digits
            inputs[1].setText("1234")
            assertEquals("12.34", inputs[1].text.toString())
            More.idle()
            page.requireView().findViewById<View>(R.id.dynamicButtonContinue).performClick()
            val next = More.await(10_000) { More.texts(page.requireView()).takeIf { "Meter 12345678 found" in it } }

            assertTrue(next.toString(), next != null)
        } finally {
            More.gateway.stop()
        }
    }

    private fun views(v: View): List<View> =
            listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
