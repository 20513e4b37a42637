/*
 * Shows a menu of six search entries inside MainActivityMain and opens a different screen for each
 * one. The four people-search rows all start ActivityFamily and pass an integer "option" extra
 * from 4 to 7. The product and business rows start their own activities with no extras. Every row
 * sets ConstantURI.is_Share_With_Friends to true before it navigates. The fragment also changes
 * views owned by the host activity: it hides iv_km when its view is created, shows ll_km in
 * onResume and hides it again in onStop, so the host must be MainActivityMain.
 */
package com.calrovex.checkinaround.Fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.calrovex.checkinaround.Activity.ActivityFamily
import com.calrovex.checkinaround.Activity.MainActivityMain
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.business.ActivityBusinessTagSearch
import com.calrovex.checkinaround.business.ActivityProductList

class FragmentSearchSaptasetu : Fragment() {

    /**
     * Holds the inflated layout, and every findViewById below reads through it, so it must be
     * assigned before those lookups run.
     */
    var view_: View? = null
    lateinit var ll_searchbyprofilename: LinearLayout
    lateinit var ll_searchbyeducation: LinearLayout
    lateinit var ll_searchbyactivity: LinearLayout
    lateinit var ll_searchbyindustry: LinearLayout
    lateinit var ll_searchproduct: LinearLayout
    lateinit var ll_searchbusiness: LinearLayout
    private val MyPREFERENCES: String = "userinfo"
    var sharedPreferences_: SharedPreferences? = null


    /**
     * Each people-search click overwrites this just before putting it into the intent, so an
     * earlier value never reaches ActivityFamily.
     */
    var option = 0
    var sharedPrefEditor: SharedPreferences.Editor? = null
    var network: NetworkManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        view_ = inflater.inflate(R.layout.fragmnetsearch_saptasetu, container, false)

        (activity as MainActivityMain?)!!.iv_km.visibility=View.GONE

        this.ll_searchbyprofilename = view_!!.findViewById(R.id.ll_searchbyprofilename) as LinearLayout
        this.ll_searchbyeducation = view_!!.findViewById(R.id.ll_searchbyeducation) as LinearLayout
        this.ll_searchbyactivity = view_!!.findViewById(R.id.ll_searchbyactivity) as LinearLayout
        this.ll_searchbyindustry = view_!!.findViewById(R.id.ll_searchbyindustry) as LinearLayout
        this.ll_searchproduct = view_!!.findViewById(R.id.ll_searchproduct) as LinearLayout
        this.ll_searchbusiness = view_!!.findViewById(R.id.ll_searchbusiness) as LinearLayout
        network = NetworkManager(activity)

        // The toolbar title is only set while the fragment is attached to its activity.
        if (isAdded) {
            (activity as MainActivityMain?)!!.txtView_ToolBarTitle.setText("Search")
        }

        // activity!! throws if the fragment is detached at this point.
        sharedPreferences_ = activity!!.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        sharedPrefEditor = sharedPreferences_!!.edit()

        ll_searchbyprofilename.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The profile-name row sends 4; below, education sends 5, activity sends 6 and
                // industry sends 7, all under the key "option".
                option = 4
                // This is shared static state that is set here and never reset in this fragment,
                // so whatever screen opens next sees it as true.
                ConstantURI.is_Share_With_Friends=true
                val intent = Intent(activity, ActivityFamily::class.java)
                intent.putExtra("option", option)
                startActivity(intent)


            }
        })

        ll_searchbyeducation.setOnClickListener { v ->

            option = 5
            ConstantURI.is_Share_With_Friends=true
            val intent = Intent(activity, ActivityFamily::class.java)
            intent.putExtra("option", option)
            startActivity(intent)

        }

        ll_searchbyactivity.setOnClickListener { v ->


            option = 6
            ConstantURI.is_Share_With_Friends=true
            val intent = Intent(activity, ActivityFamily::class.java)
            intent.putExtra("option", option)
            startActivity(intent)

        }

        ll_searchbyindustry.setOnClickListener { v ->

            option = 7
            ConstantURI.is_Share_With_Friends=true
            val intent = Intent(activity, ActivityFamily::class.java)
            intent.putExtra("option", option)
            startActivity(intent)
        }

        // The product row starts its screen without extras, so option is left unchanged.
        ll_searchproduct.setOnClickListener { v ->
            ConstantURI.is_Share_With_Friends=true
            val intent = Intent(activity, ActivityProductList::class.java)

            startActivity(intent)
        }
        ll_searchbusiness.setOnClickListener { v ->
            ConstantURI.is_Share_With_Friends=true
            val intent = Intent(activity, ActivityBusinessTagSearch::class.java)

            startActivity(intent)
        }

        return view_
    }

    override fun onStop() {
        super.onStop()

        // This unchecked cast fails unless the host activity is MainActivityMain.
        val activity: MainActivityMain = this@FragmentSearchSaptasetu.activity as MainActivityMain


        activity.iv_notif.visibility=View.GONE

        // Hiding ll_km on stop keeps the host from showing it after this fragment leaves the
        // foreground, and onResume shows it again.
        activity.ll_km.visibility=View.GONE



    }

    override fun onResume() {
        super.onResume()

        val activity: MainActivityMain = this@FragmentSearchSaptasetu.activity as MainActivityMain


        // iv_notif is hidden in both onStop and onResume, so it stays hidden while this fragment
        // is on screen.
        activity.iv_notif.visibility=View.GONE

        // ll_km becomes visible each time the fragment returns, which undoes the hiding done in
        // onStop.
        activity.ll_km.visibility=View.VISIBLE
    }
}
