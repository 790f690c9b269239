/*
 * Holds one drawer row: its label, an int for its image and whether a divider shows. The
 * constructor takes the label, then the image, then the divider flag.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class DrawerItem {
	String itemName;
	boolean isDeviderShow;
	int imageName;

	public DrawerItem(String itemName, int imageName, boolean isDeviderShow) {
		this.itemName = itemName;
		this.imageName = imageName;
		this.isDeviderShow = isDeviderShow;
	}

	public boolean isDeviderShow() {
		return isDeviderShow;
	}

	public int getImageName() {
		return imageName;
	}

	public String getItemName() {
		return itemName;
	}
}
