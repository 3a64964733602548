/*
 * Holds request flag bits as fields and packs them into one flags byte, taking bits 4 and 5 from
 * different fields depending on inventory.
 */
package com.jd.nfc.icode;

/**
 *	请求标记位
 */
public final class RequestFlags {
	public byte subCarrier = 0;	//调制方式，0,1
	public byte highDataRate = 1;		//数据率
	public byte inventory = 0;	//清单标记，决定后三位的含义
	public byte protocolExtension = 0;
    public byte selected = 1; 		//选中标记
	public byte addressed = 0;				//地址标记
	public byte optionFlag = 0;
	public byte afiFlag = 0;
    public byte nbFlag = 1;				//nb标记
	
	/**
	 * 构建标记位
	 */
	public final byte buildFlags() {
		byte flags = 0;
		flags |= (byte) (subCarrier << 0);
		flags |= (byte) (highDataRate << 1);		//第二位：数据率
		flags |= (byte) (inventory << 2);			//第三位：清单
		flags |= (byte) (protocolExtension << 3);	//第四位：扩展
		
		// Defaults give 0x12; with inventory set to 1, afiFlag and nbFlag are used instead, giving
		// 0x26. Any field above 1 spills into the next bit.
		if (inventory == 0) { 	/* no Inventory */
			flags |= (byte) (selected << 4);		//第五位
			flags |= (byte) (addressed << 5);
			flags |= (byte) (optionFlag << 6);
		} else {			/* Inventory */
			flags |= (byte) (afiFlag << 4);
			flags |= (byte) (nbFlag << 5);
			flags |= (byte) (optionFlag << 6);
		}
		return flags;
	}
}
