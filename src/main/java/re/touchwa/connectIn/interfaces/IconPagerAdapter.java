/*
 * Gives a pager indicator each page's icon resource and the page count.
 */
package re.touchwa.connectIn.interfaces;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();
}
