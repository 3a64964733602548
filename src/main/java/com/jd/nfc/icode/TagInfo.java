package com.jd.nfc.icode;

/**
 * tag信息 => nfc标签的基本信息
 */
public final class TagInfo {
	public int hasDsfid;		//是否含DSFID
    public int hasAfi;			//是否含AFI
    public int hasMemorySize; 	//是否含存储大小
    public int hasIcReference;	//是否含IC参考
    public byte dsfid;			//DSFID值
    public byte icReference;	//IC参考
    public byte afi;			//AFI值
    /**
     * The size is fixed at 8 because readSystemInfo copies exactly 8 bytes into it.
     */
    public byte[] uid = new byte[8];	//tag_id 8byte
    /**
     * Both sizes hold real counts, one more than the values the tag encodes.
     */
    public int numBlocks;		//块数量
    public int blockSize;		//每块字节数
}
