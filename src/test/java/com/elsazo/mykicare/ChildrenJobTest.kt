/*
 * Drives the children screens end to end under Robolectric. Each test seeds an account through
 * OtherPhone on the cloud AppHost runs, launches the app logged in, and acts on the real views and
 * dialogs. It then checks both the screen and the children list the cloud holds. After each
 * action, AppHost.step, run or waitUntil must run so that started and finished activities and
 * posted work are handled before the next check. Permission answers and crop results are handed to
 * the activity as results, and no system screen is involved. Emails carry System.nanoTime, so each
 * test has its own account.
 */
package com.elsazo.mykicare

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.platform.app.InstrumentationRegistry
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.fragments.AddNewChildFragment
import com.elsazo.mykicare.utils.WeightValueFilter
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Job 5, children: add, edit, assign a thermometer, delete, profile photo. */
@RunWith(RobolectricTestRunner::class)
class ChildrenJobTest {

    @Test
    fun aParentAddsEditsBindsPhotographsAndDeletesAChild() {
        val email = "children-job-${System.nanoTime()}@example.com"
        // Mia is seeded so the new child comes second. The two thermometers give the edit dialog's
        // picker a second one to step to later.
        val host = mainScreen(email, children = listOf("Mia"), thermometers = listOf(0x1A2B3C, 0x2B3C4D))
        val main = host.top as MainActivity
        // Granted up front, so the camera tap goes straight to the cropper; the prompt path is
        // covered by its own test.
        shadowOf(host.app).grantPermissions(*CAMERA)

        // add: the last tab's "Add a child"; name, photo, birthday from the picker, weight, gender; save
        main.selectTab(2)
        // With only Mia there are three tabs, so position 2 is the last one, the add tab. The run
        // lets the page lay out before the button is clicked.
        host.run(100)
        main.findViewById<View>(R.id.btn_add_child).performClick()
        assertTrue(host.waitUntil { main.fragment<AddNewChildFragment>() != null })
        val add = main.fragment<AddNewChildFragment>()!!.requireView()
        add.findViewById<EditText>(R.id.add_child_name).setText("Leo")
        // The file is written before the tap; answerCrop later hands its uri back as the crop
        // result.
        val image = croppedImage(host)
        add.findViewById<View>(R.id.img_add_new_child_camera).performClick()
        answerCrop(host, image)
        // Months are zero-based as in DatePicker, so month 4 is May, and the cloud keeps the date
        // as "3.5.2021".
        pickBirthday(host, add, 2021, 4, 3)
        // Typed one character at a time so the weight field's text watcher sees each keystroke.
        add.findViewById<EditText>(R.id.add_child_weight).type("12.5")
        pickGender(add, R.id.its_a_boy)
        add.findViewById<View>(R.id.add_child_save_button).performClick()
        assertTrue(host.waitUntil { host.childPage("Leo") != null && main.fragment<AddNewChildFragment>() == null })
        // Mia was seeded by OtherPhone, so only her name is compared. Leo's id is dropped because
        // the cloud assigns it.
        assertEquals(listOf(mapOf("name" to "Mia"), mapOf("name" to "Leo", "bday" to "3.5.2021", "weight" to "12.5", "gender" to "Boy")),
            children(email).map { c -> if (c["name"] == "Mia") mapOf("name" to "Mia") else c - "id" })
        assertEquals("12.5", host.childPage("Leo")!!.requireView().findViewById<TextView>(R.id.monitor_child_weight).text.toString())
        // The photo is kept in preferences as a map from the child's name to the image uri.
        assertTrue(host.sharedPreferences().getString("profile_pic", "")!!.contains("\"Leo\":\"$image\""))
        assertTrue(host.waitUntil { main.tabView(2).findViewById<ImageView>(R.id.profile_image).drawable != null })
        // While the photo shows, the tab's letter is empty.
        assertEquals("", main.tabLetter(2))

        // edit: "Profile" shows the child's data; saving sends editchild and the tab follows
        var edit = editDialog(host, email, "Leo")
        // The dialog opens filled from the child's data, in the same formats the cloud keeps.
        assertEquals(listOf("Leo", "3.5.2021", "12.5", "Boy"), listOf(R.id.edit_profile_name,
            R.id.edit_profile_date_of_birth, R.id.edt_weight, R.id.edt_gender).map { edit.findViewById<TextView>(it).text.toString() })
        edit.findViewById<EditText>(R.id.edit_profile_name).setText("Noah")
        edit.findViewById<View>(R.id.edit_btn_save).performClick()
        assertTrue(host.waitUntil { host.childPage("Noah") != null })
        // After the rename the tab shows the new initial, N, instead of the empty letter it had
        // while the photo showed.
        assertEquals("N", main.tabLetter(2))
        assertEquals(listOf("Mia", "Noah"), children(email).map { it["name"] })

        // assign: the dialog's picker sends th2c; the page then follows that thermometer
        edit = editDialog(host, email, "Noah")
        edit.findViewById<View>(R.id.edt_thermometer_picker).performClick() // steps to the second one
        // getThermometerID gives the id in decimal (0x2B3C4D is "2833485"), while the page shows
        // it in hex.
        assertTrue(host.waitUntil { host.childPage("Noah")?.getThermometerID() == 0x2B3C4D.toString() })
        assertEquals("2B3C4D", host.childPage("Noah")!!.requireView().findViewById<TextView>(R.id.txt_thermo_id).text.toString())

        // delete: "Remove", then OK sends rmchild and the tab goes
        editDialog(host, email, "Noah").findViewById<View>(R.id.edit_btn_remove).performClick()
        // The step lets the confirm dialog opened by Remove show before its OK button is looked
        // up.
        host.step()
        dialogWith(R.id.dialog_ok_button).findViewById<View>(R.id.dialog_ok_button).tap()
        // Three tabs are Mia's page plus the two tabs that are not children.
        assertTrue(host.waitUntil { main.tabs().tabCount == 3 })
        assertEquals(listOf("Mia"), children(email).map { it["name"] })
        assertNull(host.childPage("Noah"))
    }

    @Test
    fun aChildNeedsANameABirthdayAndAGenderBeforeAnythingIsSent() {
        val email = "children-fields-${System.nanoTime()}@example.com"
        val host = mainScreen(email) // no child yet: the add screen shows at once
        val main = host.top as MainActivity
        assertTrue(host.waitUntil { main.fragment<AddNewChildFragment>() != null })
        val add = main.fragment<AddNewChildFragment>()!!.requireView()
        val name = add.findViewById<EditText>(R.id.add_child_name)
        val birthday = add.findViewById<TextView>(R.id.add_child_date_of_birth)
        val gender = add.findViewById<TextView>(R.id.add_child_gender)
        val save = add.findViewById<View>(R.id.add_child_save_button)

        // Save stops at the first empty field and marks only that one: name, then birthday, then
        // gender.
        save.performClick()
        assertEquals("Please enter a name", name.error?.toString())
        name.setText("Ada")
        save.performClick()
        assertEquals("Please fill in this field", birthday.error?.toString())
        // Month 0 is January, and picking a date clears the birthday error.
        pickBirthday(host, add, 2022, 0, 9)
        assertNull(birthday.error)
        save.performClick()
        assertEquals("Please fill in this field", gender.error?.toString())

        // Gives any request that was sent by mistake time to reach the cloud before the empty list
        // is checked.
        host.run(500)
        assertEquals(emptyList<Any>(), children(email))
        assertNotNull(main.fragment<AddNewChildFragment>())
        pickGender(add, R.id.its_a_girl)
        assertNull(gender.error)
        assertEquals("Girl", gender.text.toString())
    }

    @Test
    fun theWeightFieldGroupsThousandsAndRefusesALeadingZero() {
        val field = EditText(InstrumentationRegistry.getInstrumentation().targetContext)
        field.addTextChangedListener(WeightValueFilter(field))
        // The grouping comma is inserted while typing: 1234.5 becomes 1,234.5.
        assertEquals("1,234.5", field.apply { setText("") }.type("1234.5").text.toString())
        // A 0 followed by another digit is dropped, so 03 ends as 3.
        assertEquals("3", field.apply { setText("") }.type("03").text.toString())
        // The second dot is refused, so 1.2.3 ends as 1.23.
        assertEquals("1.23", field.apply { setText("") }.type("1.2.3").text.toString())
    }

    @Test
    fun cancellingTheDeleteKeepsTheChild() {
        val email = "children-keep-${System.nanoTime()}@example.com"
        val host = mainScreen(email, children = listOf("Mia", "Leo"))
        val main = host.top as MainActivity
        val edit = editDialog(host, email, "Leo")
        edit.findViewById<View>(R.id.edit_btn_remove).performClick()
        host.step()
        dialogWith(R.id.dialog_cancel_button).findViewById<View>(R.id.dialog_cancel_button).tap()
        host.run(500)
        // Cancelling closes only the confirm dialog; the edit dialog stays up.
        assertTrue(edit.isShowing)
        // Two children plus the two other tabs give four.
        assertEquals(4, main.tabs().tabCount)
        assertEquals(listOf("Mia", "Leo"), children(email).map { it["name"] })
        assertNotNull(host.childPage("Leo"))
    }

    @Test
    fun aStartAfterTheLastVisitedChildWasRemovedOnAnotherPhoneShowsTheFirstChild() {
        val email = "children-removed-${System.nanoTime()}@example.com"
        val host = mainScreen(email, children = listOf("Mia", "Leo", "Ada"))
        (host.top as MainActivity).selectTab(3) // Ada's page, the last one visited
        // The run lets the selection of Ada's page settle before the user leaves.
        host.run(200)
        host.top.finish() // the user leaves
        host.step()
        OtherPhone(email, "pw").use { phone ->
            children(email).filter { it["name"] != "Mia" }.forEach { phone.send("cmd" to "rmchild", "id" to it["id"]!!.toInt()) }
        }
        assertTrue(host.waitUntil { children(email).size == 1 })

        // A second AppHost in the same application keeps the same cloud, so this launch finds the
        // account with only Mia left.
        val again = AppHost().launch()
        assertTrue(again.waitUntil { again.top is MainActivity })
        again.run(300)
        val main = again.top as MainActivity
        assertEquals(3, main.tabs().tabCount)
        // Position 1 is the first child's page, since the remembered page no longer exists.
        assertEquals(1, main.tabs().selectedTabPosition)
        assertNotNull(again.childPage("Mia"))
    }

    @Test
    fun theCameraPermissionAnswerResumesThePhotoOrOpensTheAppSettings() {
        val email = "children-camera-${System.nanoTime()}@example.com"
        val host = mainScreen(email, children = listOf("Mia"))
        val main = host.top as MainActivity
        val camera = host.childPage("Mia")!!.requireView().findViewById<View>(R.id.img_camera)

        // denied: no cropper; Android's settings page of the app opens instead
        camera.performClick()
        host.step()
        // The camera tap asks for the camera and both storage permissions in one request.
        assertEquals(CAMERA.toList(), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        answerPermissions(host, main, allow = false)
        // On denial the app sends the settings intent to another app, so AppHost records it in
        // outside and the main screen stays on top.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.outside.last().action)
        assertTrue(host.top is MainActivity)

        // allowed: the prompt's answer goes on to the cropper, and its image is kept for the child
        camera.performClick()
        host.step()
        val image = croppedImage(host)
        // The allowed answer goes on to the cropper without a second tap on the camera.
        answerPermissions(host, main, allow = true)
        answerCrop(host, image)
        assertTrue(host.sharedPreferences().getString("profile_pic", "")!!.contains("\"Mia\":\"$image\""))
        // Tab 1 is Mia's, the only child.
        assertTrue(host.waitUntil { main.tabView(1).findViewById<ImageView>(R.id.profile_image).drawable != null })
        assertEquals("", main.tabLetter(1))
    }

    @Test
    fun aPhotoCroppedWhileTheMainScreenIsRecreatedIsKeptForTheChild() {
        val email = "children-turn-${System.nanoTime()}@example.com"
        val host = mainScreen(email, children = listOf("Mia"))
        val main = host.top as MainActivity
        shadowOf(host.app).grantPermissions(*CAMERA)
        host.childPage("Mia")!!.requireView().findViewById<View>(R.id.img_camera).performClick()
        host.step()
        val image = croppedImage(host)
        // The cropper is on top, so the main screen under it is stopped. AppHost moves the pending
        // result to the new instance.
        host.recreate(main) // the phone is turned while the cropper shows
        answerCrop(host, image)
        // The main screen on top is a new instance, and it still stores the photo for Mia.
        assertTrue(host.top is MainActivity && host.top !== main)
        assertTrue(host.sharedPreferences().getString("profile_pic", "")!!.contains("\"Mia\":\"$image\""))
    }

    // ---- helpers ----

    private val CAMERA = arrayOf(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** The user answers the camera prompt; Android hands the answer to the activity that asked. */
    private fun answerPermissions(host: AppHost, main: MainActivity, allow: Boolean) {
        // Granting first means a permission check made inside the callback sees the granted state.
        if (allow) shadowOf(host.app).grantPermissions(*CAMERA)
        // The results are 0 for granted and -1 for denied, the values of
        // PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", 6, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", CAMERA)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(CAMERA.size) { if (allow) 0 else -1 }))
        // The step handles what the answer started: the settings intent or the cropper.
        host.step()
    }

    /** An account with these children and thermometers (added by another phone), on the main screen. */
    private fun mainScreen(email: String, children: List<String> = emptyList(), thermometers: List<Int> = emptyList()): AppHost {
        AppHost.cloud.addAccount(email, "pw")
        // use closes the other phone's connection once the account is seeded, before the app under
        // test logs in.
        OtherPhone(email, "pw").use { phone ->
            thermometers.forEach { phone.addThermometer(it) }
            children.forEach { phone.addChild(it) }
        }
        return launchLoggedIn(email, "pw")
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private fun AppHost.sharedPreferences() = app.getSharedPreferences("mykicare_preff", 0)

    /** Types into the field one character at a time, as a keyboard does. */
    private fun EditText.type(text: String): EditText = apply { text.forEach { this.text.append(it) } }

    private fun pickBirthday(host: AppHost, add: View, year: Int, month: Int, day: Int) {
        add.findViewById<View>(R.id.add_child_date_of_birth).performClick()
        // The last shown DatePickerDialog is the one the birthday tap just opened.
        val picker = ShadowDialog.getShownDialogs().filterIsInstance<DatePickerDialog>().last()
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.run(50) // the binding shows the date on the next frame
    }

    private fun pickGender(add: View, id: Int) {
        add.findViewById<View>(R.id.add_child_gender).performClick()
        // The gender dialog is found by the radio button it holds.
        val dialog = dialogWith(id)
        dialog.findViewById<RadioButton>(id).performClick()
        dialog.findViewById<View>(R.id.change_gender_save_button).performClick()
    }

    /** The child's tab, then "Profile" on its page: the edit dialog. */
    private fun editDialog(host: AppHost, email: String, name: String): Dialog {
        val main = host.top as MainActivity
        // Tab 0 is not a child, so the index is the child's place in the cloud list plus one: Leo,
        // second, is tab 2.
        main.selectTab(children(email).indexOfFirst { it["name"] == name } + 1)
        host.run(100)
        host.childPage(name)!!.requireView().findViewById<View>(R.id.cl_child_info).performClick()
        // The edit dialog is found by its save button.
        return dialogWith(R.id.edit_btn_save)
    }

    /** An image as the cropper leaves it in the app's cache. */
    private fun croppedImage(host: AppHost): Uri {
        // The nanoTime name gives each call its own file and uri.
        val file = File(host.app.cacheDir, "cropped-${System.nanoTime()}.png")
        file.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** The crop screen shows over the main screen, and the user crops: it returns the image through the activity result API. */
    private fun answerCrop(host: AppHost, image: Uri) {
        // The step builds the CropImageActivity the app started, so it is on top.
        host.step()
        val crop = host.top as CropImageActivity
        // The crop rectangles match the 16x16 image that croppedImage writes.
        crop.setResult(Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
            CropImage.ActivityResult(image, image, null, floatArrayOf(0f, 0f, 16f, 0f, 16f, 16f, 0f, 16f),
                Rect(0, 0, 16, 16), 0, Rect(0, 0, 16, 16), 1)))
        // Finishing and running lets AppHost hand the result to the screen under it and resume
        // that screen.
        crop.finish()
        host.run(200)
    }

    private fun MainActivity.tabs() = findViewById<TabLayout>(R.id.tab_layout_main)

    private fun MainActivity.selectTab(position: Int) = tabs().getTabAt(position)!!.select()

    private fun MainActivity.tabView(position: Int): View = tabs().getTabAt(position)!!.customView!!

    private fun MainActivity.tabLetter(position: Int): String =
        tabView(position).findViewById<TextView>(R.id.profile_letter).text.toString()

    private inline fun <reified T : Fragment> MainActivity.fragment(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isAdded && it.view != null }

    private fun dialogWith(id: Int): Dialog =
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    /** The account's children as the cloud keeps them. */
    private fun children(email: String): List<Map<String, String>> =
        JsonParser.parseString(AppHost.cloud.state().list(email)).asJsonObject["childs"].asJsonArray.map { c ->
            c.asJsonObject.entrySet().associate { it.key to it.value.asString }
        }
}
