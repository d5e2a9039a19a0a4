/*
 * Links MainActivity's drawer to an action bar toggle with open and close accessibility strings;
 * both drawer callbacks only defer to the base toggle.
 */
package expense.tracker.activity

import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout

import expense.tracker.R

class MainDrawerToggle(activity: MainActivity, layout: DrawerLayout) : ActionBarDrawerToggle(
    activity, layout,
    R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
    }

    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
    }
}
