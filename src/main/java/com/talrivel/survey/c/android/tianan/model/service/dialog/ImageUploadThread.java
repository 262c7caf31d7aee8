/*
 * Uploads one photo or video over a raw socket, resuming at the offset the server reports. It
 * sends a one-line header with the file length, name, known source id and the item as JSON. It
 * then reads back the server's source id and resume offset, saves a newly issued source id
 * locally, and streams the file from that offset. A complete send broadcasts a per-item finish
 * with the case uuid. An I/O error closes the socket and file and broadcasts a failure.
 */
package com.talrivel.survey.c.android.tianan.model.service.dialog;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrivel.survey.c.android.tianan.model.service.dao.CaseImageQuery;
import com.talrivel.survey.c.android.tianan.model.service.model.UpTakePicDataModel;
import com.talrivel.survey.c.android.tianan.util.LineReader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;

class ImageUploadThread extends Thread{
    final UploadProgressDialog dialog;
    private UpTakePicDataModel picData;

    public ImageUploadThread(UploadProgressDialog dialog,UpTakePicDataModel picData){
        this.dialog = dialog;
        this.picData=picData;
    }

    @Override
    public void run() {
        super.run();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        File postfile =new File(picData.getImgPath());
        // A missing file ends the thread with neither a finish nor a fail broadcast.
        if (!postfile.exists())
        {
            return;
        }
        String jsonstr = gson.toJson(picData);
        // The header is one line ended by CRLF and sent GBK-encoded; a null source id goes out as
        // an empty value.
        String head = "Content-Length="+ postfile.length() + ";filename="+ postfile.getName()+";sourceid="+(picData.getSourceid()==null?"":picData.getSourceid())+";jsonstr="+jsonstr+"\r\n";
        Log.e("syso","souceid:"+(picData.getSourceid()==null?"null":picData.getSourceid()));
        Log.e("syso","head:"+head);
        Socket socket = null;
        RandomAccessFile fileOutStream = null;
        try {
            // Host and port come from the system properties survey.upload.host and
            // survey.upload.port, falling back to built-in defaults.
            socket = new Socket(System.getProperty("survey.upload.host", "203.0.113.1"), Integer.getInteger("survey.upload.port", 7878));
            OutputStream outStream = socket.getOutputStream();
            outStream.write(head.getBytes("gbk"));
            PushbackInputStream inStream = new PushbackInputStream(socket.getInputStream());
            String response = LineReader.readLine(inStream);
            Log.e("syso","response"+response);
            // the server answers with "sourceid=...;position=..." to allow resuming an upload; a
            // connection closed before it or another answer fails the upload
            if (response == null || !response.contains(";")) {
                throw new IOException("unexpected answer: " + response);
            }
            // Each value is taken after the first "=", so "sourceid=ab12;position=2048" gives
            // sourceid "ab12" and position "2048".
            String[] items = response.split(";");
            String sourceid= items[0].substring(items[0].indexOf("=")+1);
            String position = items[1].substring(items[1].indexOf("=")+1);
            // Only items that had no source id store the one the server issued: fileFlag "0"
            // updates the image table, "1" the video table, and any other flag stores nothing.
            if(picData.getSourceid()==null) {
                switch (picData.getFileFlag()){
                    case "0":
                        CaseImageQuery.updateImageSourceId(picData.getNativeDataId(),sourceid);
                        break;
                    case "1":
                        CaseImageQuery.updateVideoSourceId(picData.getNativeDataId(),sourceid);
                        break;
                }
            }
            fileOutStream = new RandomAccessFile(postfile, "r");
            fileOutStream.seek(Integer.valueOf(position));
            byte[] buffer = new byte[1024];
            int len =0;
            // length starts at the resume offset and adds the bytes sent. A 5000-byte file resumed
            // at 2048 sends 2952 bytes, ending at 5000, which matches the file length and triggers
            // the finish broadcast.
            int length = Integer.valueOf(position);
            while((len=fileOutStream.read(buffer)) != -1){
                outStream.write(buffer, 0, len);
                length += len;
            }
            fileOutStream.close();
            outStream.close();
            inStream.close();
            socket.close();
            if(length==postfile.length()){
                //图片上传完成
                Intent intent = new Intent("ACTION_MODEL_UP_TASK_FINISH");
                intent.putExtra("dataOne",picData.getCaseUuid());
                dialog.getContext().sendBroadcast(intent);
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (fileOutStream != null) fileOutStream.close();
                if (socket != null) socket.close();
            } catch (IOException ignored) {
            }
            Intent intent = new Intent("ACTION_MODEL_UP_TASK_FAIL");
            dialog.getContext().sendBroadcast(intent);
        }
    }
}
