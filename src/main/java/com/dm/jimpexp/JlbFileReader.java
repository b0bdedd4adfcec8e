/*
 * Reads an export text file line by line and remembers the last line read. It recognizes header
 * lines, which start with HEAD_CHAR and carry a numeric level before the first SEP1 separator. The
 * navigation methods skip body lines to reach the next header, or skip past headers nested deeper
 * than a given level. switchFile continues reading in numbered sibling files base_1.ext,
 * base_2.ext and so on, built from the name and extension split in the constructor.
 */
package com.dm.jimpexp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 字符读取
 *
 */
public class JlbFileReader {
    private BufferedReader fr=null;
    File file=null;
    private String filepathname=null;
    private String fileext=null;
    private String curLine;
    private short switchNum=0;


    public JlbFileReader(File file) throws IOException{
        this.file=file;
        String fullpath=file.getAbsolutePath();
        String filename=file.getName();
        // Splits at the last '.' of the full path, so /d/exp.txt gives base /d/exp and extension
        // .txt. When the file name has no dot, the extension is empty.
        if(filename.lastIndexOf(JlbTypes.SEPDM_STR) == -1){
            this.filepathname = fullpath;
            fileext = "";
        }else {
            this.filepathname = fullpath.substring(0, fullpath.lastIndexOf(JlbTypes.SEPDM_STR));
            fileext = fullpath.substring(fullpath.lastIndexOf(JlbTypes.SEPDM_STR));
        }
        fr=new BufferedReader(new FileReader(file));
    }

    public String readln() throws IOException{
        curLine=fr.readLine();
        return curLine;
    }

    public boolean switchFile() throws IOException{
        switchNum++;
        // Example: with base /d/exp and extension .txt, the third call opens /d/exp_3.txt. The
        // counter still advances when that file is missing.
        file=new File(filepathname +"_"+ switchNum + fileext);
        if(!file.exists()){
        	return false;
        }
        fr.close();
        fr = new BufferedReader(new FileReader(file),JlbTypes.BUFFER_SIZE);
        return true;
    }

    //跳至所有数据处
    public void gotoData() throws IOException{
        // Reads until a line equal to the data-begin marker; the marker line itself is consumed.
        while(!readln().equals(JlbUtil.lineDataBegin))
            ;
    }

    /**
     * 跳过楼层大于 level 的所有楼层
     * @param level
     * @param isCurLine 当前行是否有效，若有效，则从当前行开始判断
     * @return 跳至的行，到达文件末尾返回 null
     * @throws IOException
     */
    public String skipLowerLevel(int level, boolean isCurLine) throws IOException{
        String line = null;
        // Reuses the last line read only if it is itself a header; otherwise scans forward.
        if(isCurLine && isLineHead(curLine)){
            line = curLine;
        } else {
            line = gotoNextSector(); //第一次跳
        }
        if(line == null){
            return null;
        }

        // Headers with a larger level number sit under the given level and are skipped; the first
        // header at that level or above is returned. Example: with level 1, headers of level 2 and
        // 3 are skipped and the scan stops at a level-1 header.
        for(int newl = getLevel(line); newl > level; newl = getLevel(line)){
            line = gotoNextSector(); //连续跳
            if(line == null){
                return null;
            }
        }

        return line;
    }


    //从当前行至下一行头，若未读到下一行头，返回 null
    public String gotoNextSector() throws IOException{
        String line = readln();

        while(line != null){
            if(isLineHead(line)){
                return line;
            }
            line = readln();
        }
        return null;
    }

    public void close() throws IOException{
        // Resets the file counter, so numbering would start again from _1.
        switchNum=0;
        curLine=null;
        fr.close();
    }

    public static boolean isLineHead(String line){
        if(line==null || line.equals("")){
            return false;
        }
        if(line.charAt(0) == JlbTypes.HEAD_CHAR){
            return true;
        } else {
            return false;
        }
    }

    public static int getLevel(String line){
        String[] heads;
        int level=-1;
        if(isLineHead(line)){
            // Example: HEAD_CHAR + "2" + SEP1 + rest gives level 2, and a non-header line gives
            // -1.
            heads = line.substring(1).split(JlbTypes.SEP1_STR);
            level = Integer.parseInt(heads[0]);
        }

        return level;
    }
}
