/*
 * Writes lines to a text file and counts the characters written, including the platform newline.
 * When a line would push the count past MAX_LENGTH, the current file is closed and writing moves
 * to base_N.ext, with the count restarted. The new path is shown in the result dialog's label on
 * the Swing event thread.
 */
package com.dm.jimpexp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * 按行写入字符文件，超过单个文件最大长度时切换到新文件（文件名_序号.扩展名）
 */
public class JlbFileWriter {

    private ResourceBundle res = MainFrame.res;

    private BufferedWriter fw=null;
    private File file=null;
    private String filename=null;
    private String fileext=null;
    private static final int MAX_LENGTH = Integer.MAX_VALUE; //单个文件最大限制 Integer.MAX_VALUE 字符

    private long length = 0; //已写入的字符数（含换行符）
    private int nllength = JlbTypes.newline.length(); //系统换行符长度
    private short switchNum=0;

    ResultDialog dlg=null;
    Runnable doSwitchFile = new Runnable(){
        public void run(){
            dlg.jLabel5.setText(res.getString("lable.to.text")+file.getAbsolutePath());
        }
    };

    public JlbFileWriter(File file, ResultDialog dlg) throws IOException{
        this.dlg = dlg;
        this.file=file;
        String filepath=file.getAbsolutePath();
        // Splits the absolute path at its last '.', so /d/exp.txt yields base /d/exp and extension
        // .txt.
        this.filename = filepath.substring(0, filepath.lastIndexOf(JlbTypes.SEPDM_STR));
        fileext = filepath.substring(filepath.lastIndexOf(JlbTypes.SEPDM_STR));
        fw=new BufferedWriter(new FileWriter(file));
    }

    public void writeLine(String line) throws IOException{
        // The line's length is added before the check, so the line that overflows is written whole
        // into the next file.
        length += (line.length() + nllength);
        if(length > MAX_LENGTH){
            fw.close();
            switchFile(); //执行完后写当前行
            fw=new BufferedWriter(new FileWriter(file),JlbTypes.BUFFER_SIZE);
        }
        fw.write(line);
        fw.newLine();
    }

    public void close() throws IOException{
        fw.close();
    }

    private void switchFile() throws IOException{
        switchNum++;
        length=0;
        file=new File(filename +"_"+ switchNum + fileext);
        if(file.exists()){
            Debugger.println("file exists.");
        }
        // The label update runs later on the event thread and reads the file field as it is at
        // that moment.
        SwingUtilities.invokeLater(doSwitchFile);
    }
}
