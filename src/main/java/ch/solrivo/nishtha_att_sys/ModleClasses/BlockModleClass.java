/*
 * Pairs a block's name with its number, both kept as the strings passed in; the constructor takes
 * the name first.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class BlockModleClass {
	String blockName, blockNo;

	public BlockModleClass(String blockName, String blockNo) {
		this.blockName = blockName;
		this.blockNo = blockNo;
	}

	public String getblockName() {
		return blockName;
	}

	public String getblockNo() {
		return blockNo;
	}
}
