/*
 * Collects a new child's name, birth date, gender and weight, and sends them as JSON to
 * WebSocketService with the action "ADD_CHILD". The date, gender and camera actions arrive as
 * events from AddChildViewModel and open a picker or dialog; the gender dialog reports back
 * through onGenderSelectedListener. Picture paths are kept in a "profile_pic" map in shared
 * preferences, keyed by child name. onResume reads that map to show the picture, and a save that
 * succeeds writes it back.
 */
package com.elsazo.mykicare.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.elsazo.mykicare.R
import com.elsazo.mykicare.base.BaseActivity
import com.elsazo.mykicare.base.BaseFragment
import com.elsazo.mykicare.data.websocket.Thermometer
import com.elsazo.mykicare.databinding.FragmentAddNewChildBinding
import com.elsazo.mykicare.services.WebSocketService
import com.elsazo.mykicare.ui.activities.MainActivity
import com.elsazo.mykicare.ui.dialogs.ChooseGenderDialog
import com.elsazo.mykicare.utils.checkInternetAvailability
import com.elsazo.mykicare.utils.saveImageInSharedPrefs
import com.elsazo.mykicare.utils.WeightValueFilter
import com.elsazo.mykicare.viewmodels.AddChildViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import javax.inject.Inject
import org.json.JSONObject

class AddNewChildFragment : BaseFragment<FragmentAddNewChildBinding>(), ChooseGenderDialog.OnGenderSelected {
    companion object {
        /**
         * The list is stored under "listOfThermometers", the same key onViewCreated reads back,
         * and the Serializable cast throws unless the concrete list implements Serializable.
         */
        fun newInstance(listOfThermometers: List<Thermometer>): AddNewChildFragment {
            val args = Bundle()
            args.putSerializable("listOfThermometers", listOfThermometers as Serializable)
            val fragment = AddNewChildFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun layoutRes(): Int {
        return R.layout.fragment_add_new_child
    }

    @Inject
    lateinit var addChildViewModel: AddChildViewModel

    override fun setViewModel(): ViewModel {
        return addChildViewModel
    }

    private var currentActivity: MainActivity? = null
    private lateinit var listOfThermometers: List<Thermometer>
    /**
     * Filled in onResume from the stored map, using the name currently typed, and written back
     * under the child's name by handleChildPicture.
     */
    private var childImagePath: Uri? = null
    /**
     * Set on any camera tap, even when no dialog could be shown; it decides whether a save also
     * stores the picture path.
     */
    private var hasPictureBeenTaken = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        currentActivity = activity as MainActivity
        listOfThermometers = arguments?.getSerializable("listOfThermometers") as List<Thermometer>

        dataBinding.addChildWeight.addTextChangedListener(
            WeightValueFilter(
                dataBinding.addChildWeight
            )
        )

        // Each event opens the date picker through the view model and clears any error that the
        // save check put on the field.
        addChildViewModel.childDataOfBirth.observe(viewLifecycleOwner) {
            addChildViewModel.setDateOfBirth(activity as BaseActivity, R.style.DialogTheme)
            if (dataBinding.addChildDateOfBirth.error != null) {
                dataBinding.addChildDateOfBirth.error = null
            }
        }

        addChildViewModel.childGender.observe(viewLifecycleOwner) {
            // The dialog reports the choice back through onGenderSelectedListener on this
            // fragment.
            ChooseGenderDialog(this).showGenderDialog(currentActivity!!)
        }

        addChildViewModel.cameraClick.observe(viewLifecycleOwner) {
            baseActivity?.let {
                customAddProfilePictureDialog.showAddProfilePictureDialog(
                    it,
                    dataBinding.addChildName.text.toString()
                )
            }
            hasPictureBeenTaken = true
        }

        dataBinding.addChildSaveButton.setOnClickListener {

            // Fields are checked in order: name, then birth date, then gender. Only the first
            // blank one gets an error, and only the name field takes focus.
            if (dataBinding.addChildName.text.isBlank()) {
                dataBinding.addChildName.error = resources.getString(R.string.fill_name)
                dataBinding.addChildName.requestFocus()
            } else if (dataBinding.addChildDateOfBirth.text.isBlank()) {
                dataBinding.addChildDateOfBirth.error = resources.getString(R.string.please_fill_fields)
            } else if (dataBinding.addChildGender.text.isBlank()) {
                dataBinding.addChildGender.error = resources.getString(R.string.please_fill_fields)
            } else {
                // The waiting dialog opens before the connectivity check, so the offline branch
                // and onStop both have to close it.
                currentActivity!!.customProgressDialog.showWaitingDialog(currentActivity!!)
                // Every comma becomes a dot, so "72,5" is sent as "72.5".
                val weight: String =
                    if (dataBinding.addChildWeight.text.contains(",")) {
                        dataBinding.addChildWeight.text.replace(",".toRegex(), ".")
                    } else {
                        dataBinding.addChildWeight.text.toString()
                    }
                val jsonObject = JSONObject()
                jsonObject.put("name", dataBinding.addChildName.text.toString())
                jsonObject.put("bday", dataBinding.addChildDateOfBirth.text.toString())
                jsonObject.put("weight", weight)
                jsonObject.put("gender", dataBinding.addChildGender.text.toString())
                // The picture path is saved only on the online path, after the service has been
                // started with the JSON text in the "data" extra.
                if (checkInternetAvailability(requireContext())) {
                    Intent(currentActivity!!, WebSocketService::class.java).also {
                        it.action = "ADD_CHILD"
                        it.putExtra("data", jsonObject.toString())
                        currentActivity!!.startService(it)
                    }
                    if (hasPictureBeenTaken) {
                        handleChildPicture(dataBinding.addChildName.text.toString())
                    }
                } else {
                    currentActivity!!.customProgressDialog.closeWaitingDialog()
                    currentActivity!!.showNoInternetErrorDialog()
                }
            }
        }
    }

    override fun onGenderSelectedListener(gender: Int) {
        // setText with an Int uses it as a string resource id, so gender must be a resource id and
        // not a label.
        dataBinding.addChildGender.setText(gender)
        if (dataBinding.addChildGender.error != null) {
            dataBinding.addChildGender.error = null
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes the waiting dialog whenever the fragment stops, including after a save has
        // started the service.
        currentActivity!!.customProgressDialog.closeWaitingDialog()
    }

    override fun onResume() {
        super.onResume()
        // The lookup uses the currently typed name as the key, so a child with no entry gets the
        // grey camera icon.
        val type = object : TypeToken<HashMap<String?, String?>?>() {}.type
        val gson = Gson()
        val json = sharedPreferences.getString("profile_pic", "")
        val obj: HashMap<String, String> = gson.fromJson(json, type)

        val imagesPath = obj[dataBinding.addChildName.text.toString()]

        if (imagesPath == null) {
            childImagePath = null
        } else {
            childImagePath = Uri.parse(imagesPath)
        }
        // showPic is reset to false before the load, so each time it is set the picture loads only
        // once.
        if (childImagePath != null && (activity as BaseActivity).showPic) {
            // show pic
            if ((activity as BaseActivity).showPic) {
                (activity as BaseActivity).showPic = false
                decodeStringToBitmap(childImagePath)
            }
        } else {
            // Show default image
            dataBinding.imgAddNewChildCamera.setImageResource(R.drawable.ic_camera_circle_gray)
        }
    }

    private fun decodeStringToBitmap(childImagePath: Uri?) {
        // Both caches are skipped and each call gets a unique signature, so a file replaced at the
        // same URI is read again instead of showing an old bitmap.
        Glide.with(this)
            .asBitmap()
            .load(childImagePath)
            .circleCrop()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .signature(ObjectKey(System.currentTimeMillis())) // forcing glide to no reuse cache by giving different unique keys
            .into(dataBinding.imgAddNewChildCamera)

    }

    /**
     * Reads the name-to-path map, drops any entry with an empty name, and saves childImagePath
     * under childName. For example, saving "Ana" adds the pair "Ana" → path string. A null path is
     * stored as the text "null".
     */
    private fun handleChildPicture(childName: String) {
        val type = object : TypeToken<HashMap<String?, String?>?>() {}.type
        val gson = Gson()
        val json = sharedPreferences.getString("profile_pic", "")
        val obj: HashMap<String, String> = gson.fromJson(json, type)
        obj.remove("")
        obj[childName] = childImagePath.toString()
        saveImageInSharedPrefs(sharedPreferences, obj)
    }


}
