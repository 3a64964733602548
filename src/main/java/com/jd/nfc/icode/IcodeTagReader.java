/*
 * Reads basic information from an NfcV tag. The constructor sends a 0x25 command addressed to the
 * tag's own id, then a 0x2B request, and parses the reply into tagInfo. Both return 0 on success,
 * the tag's error byte, or -15 if the exchange throws; the constructor ignores these codes.
 */
package com.jd.nfc.icode;

import android.nfc.tech.NfcV;
import android.util.Log;

import java.util.Arrays;

/**
 * ICode tag读写
 */
public class IcodeTagReader {

    private final static String TAG = IcodeTagReader.class.getSimpleName();

    protected NfcV nfcV;
    protected TagInfo tagInfo = new TagInfo();


    /**
     * For an 8-byte id this returns tagId[6]; a null id, or one shorter than 2 bytes, returns 0.
     */
    public static byte getIcMfgCode(byte[] tagId) {	//从tag id中取IC厂商代码
    	byte icMfgCode = 0x00;
    	
        if (null != tagId && tagId.length >= 2) {
        	Log.i(TAG, "------@ getICMfgCodeFromId:" + Arrays.toString(tagId));
            icMfgCode = tagId[tagId.length - 2];
        }

        return icMfgCode;
    }


    public IcodeTagReader(NfcV v) {
        this.nfcV = v;
        // Set before readSystemInfo so that 4 remains when the reply omits memory size or the read
        // fails.
        this.tagInfo.blockSize = 4;	//默认块大小
        this.sendUidCommand(this.nfcV.getTag().getId());	//取当前tag的id
        this.readSystemInfo(this.tagInfo);
    }

    /**
     * 以寻址模式向指定id的标签发送0x25命令
     * 返回错误码，0表示成功
     */
    private byte sendUidCommand(byte[] id) {
        byte rtn = 0;
        byte[] cmd = new byte[10];
        
        RequestFlags reqFlags = new RequestFlags();
        // Clearing selected and setting addressed gives flags byte 0x22 (data rate bit 1 plus
        // addressed bit 5), which is followed by the 8-byte id.
        reqFlags.selected = 0;				//选中
        reqFlags.addressed = 1;			//地址
        cmd[0] = reqFlags.buildFlags();
        cmd[1] = 0x25;
        
        System.arraycopy(id, 0, cmd, 2, 8);		//id拷贝到命令的第2字节之后
        
        try {
        	// A reply whose first byte is nonzero carries the error code in its second byte.
        	byte[] resp = this.nfcV.transceive(cmd);
           if (resp[0] == 0) { /* no error */ 
           } else {    /* errors */
             rtn = resp[1];
           }
        } catch (Exception ex) {
            // TagLostException if the tag leaves the field
        	ex.printStackTrace();
            rtn = (byte)-15;
        }
       return rtn;
    }
    /**
     * 读取系统信息，写入hasDsfid,DSFID等字段
     */
    private byte readSystemInfo(TagInfo tInfo) {
        byte rtn = 0;
        int offset;
        byte[] cmd = new byte[2];

        if (null == tInfo) {
            rtn = (byte)-16;
        } else {
            RequestFlags reqFlags = new RequestFlags();

            // Default flags give 0x12 (data rate and selected), so no uid is appended and the
            // command stays two bytes.
            cmd[0] = reqFlags.buildFlags();
            cmd[1] = 0x2B;													 //读取系统信息命令

            try {
            	byte[] resp = this.nfcV.transceive(cmd);
                if (resp[0] == 0) { 		/* no error */
                    // Bits 0 to 3 of the info byte say which optional fields follow the uid, in
                    // the order DSFID, AFI, memory size, IC reference.
                    tInfo.hasDsfid = (resp[1] & 1);
                    tInfo.hasAfi = ((resp[1] & 2) >> 1);
                    tInfo.hasMemorySize = ((resp[1] & 4) >> 2);									//内存大小
                    tInfo.hasIcReference = ((resp[1] & 8) >> 3);									//ic参考
                    
                    System.arraycopy(resp, 2, tInfo.uid, 0, 8);									//tag_id

                    // The status byte, info byte and 8-byte uid come first; each present field
                    // advances the offset, so with DSFID absent and AFI present, AFI is read from
                    // resp[10].
                    offset = 10;
                    
                    if (1 == tInfo.hasDsfid) {					//是否有DSFID
                        tInfo.dsfid = resp[offset];
                        offset += 1;
                    }

                    if (1 == tInfo.hasAfi) {					//AFI
                        tInfo.afi = resp[offset];
                        offset += 1;
                    }

                    if (1 == tInfo.hasMemorySize) {					//块数量和每块字节数，均以减一后的值存储
                        // Both values arrive minus one: a count byte 0xFF gives 256 blocks, and a
                        // size byte 0x03 gives 4 bytes.
                        tInfo.numBlocks = (resp[offset] & 0xff) + 1;					//所有的BLOCK数量，8位无符号值＋1
                        tInfo.blockSize = (resp[offset + 1] & 0x1f) + 1;					//每BLOCK字节，只取低5位，+1
                        offset += 2;
                    }

                    if (1 == tInfo.hasIcReference) {
                        tInfo.icReference = resp[offset];
                    }
                } else {    /* errors */
                    rtn = resp[1];
                }
            } catch(Exception e) {
                //TagLostException if the tag leaves the field
            	e.printStackTrace();
                rtn = (byte)-15;
            }
        }
        return rtn;
    }
}
