package stockmanager;

import codsetf.CodSetSesFBean;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

import shipment.ShipSesBean;

public class SelloutdepotBean {
	private UsrPrmSesEJBBean usrPrmSesEJB = null ;

    OptSesEJBBean optSesEJB=null;
    ModSesBean modSes=null;
    CdsSesEJBBean cdsSesEJB=null;
    ShipSesBean shipSes=null;
        CodSetSesFBean codSetSesF=null;  

    public StringBuffer getOneSaleOutBySale(String tenantID, String modNum, String shipmentnum, String usr_id) {
        StringBuffer strXML = new StringBuffer("");
        ArrayList vc = null;
        HashMap hm = null;
        String colnum_sql[] = null;
        int goonum_num = 0;
        int pic_num = 0;
        String root = "";
        String syspath = "";
        try {

            modNum = Utils.nullToDefault(modNum, "SaleOut_edit");
            syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");

            tenantID = Utils.getTenantID(tenantID);
            shipmentnum = Utils.nullToSpace(shipmentnum);
            String strship = "";
            if (shipmentnum.indexOf(",") > 0) {
                strship = shipmentnum.substring(0, shipmentnum.indexOf(","));
            } else {
                strship = shipmentnum.trim();
            }


            //获取报价显示权限
            String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "SaleOut", "c_amt");
            amtflag = Utils.nullToSpace(amtflag);
            usr_id = Utils.nullToSpace(usr_id);

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            // 单引号转义，避免拼接条件时被注入
            String strwhere = "c_shipmentnum ='" + strship.replace("'", "''") + "'";
            HashMap map = shipSes.getOneShipmenth("", 1, 1, strwhere);
            vc = (ArrayList) ((ArrayList) map.get("Record")).get(0);
            if (vc != null) {

                strXML.append("<metadata category=\"form\">");
                strXML.append("<item name=\"shipmentnum\">" + shipmentnum + "</item>"); //销售单号

                strXML.append("<item name=\"gesnum\">" + vc.get(48).toString().trim() + "</item>"); //发件人序列号

                strXML.append("<item name=\"gesnam\">" + Utils.specialCharForXml(vc.get(49).toString().trim()) + "</item>"); //发件人名称
                strXML.append("<item name=\"cursys\" value=\"" + vc.get(9).toString().trim() + "\" selected=\"selected\"></item>"); //币别
                strXML.append("<item name=\"exrate\">" + vc.get(128).toString().trim() + "</item>"); //兑换率

                strXML.append("<item name=\"compnum\">" + Utils.specialCharForXml(vc.get(68) == null ? "" : vc.get(68).toString().trim()) + "</item>"); //签订单号
                strXML.append("<item name=\"compnam\">" + Utils.specialCharForXml(vc.get(103) == null ? "" : vc.get(103).toString().trim()) + "</item>"); //签收人
                strXML.append("<item name=\"rmbamt\">" + Utils.specialCharForXml(vc.get(127) == null ? "" : vc.get(127).toString().trim()) + "</item>"); //本位币总金额

                strXML.append("<item name=\"salesperson\">" + Utils.specialCharForXml(vc.get(64) == null ? "" : vc.get(64).toString().trim()) + "</item>"); //销售员缔约人

                strXML.append("</metadata>");

                Vector vcTradFrm = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0022")); //Trade Form   贸易方式

                Vector vcTradPro = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0074")); //Documents type  单证类型

                strXML.append("<metadata category=\"grid\">");

                ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord");

                String c_colnum = "";
                String c_coldftnam = "";
                String c_colcurnam = "";  //中文标题
                String c_dsplbl = "";
                String c_inputtyp = "";
                String c_datatyp = "";
                String c_editflg = "";
                String c_length = "";
                String c_colenam = "";  //英文标题

                String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG"); //语言标识

                language = Utils.nullToDefault(language, "zh-cn");

                colnum_sql = new String[arraylist.size()];

                strXML.append("<rows name=\"grid1\">");

                for (int i = 0; i < arraylist.size(); i++) {

                    c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim(); //字段名
                    c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim(); //默认标签
                    c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim(); //中文标题
                    c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim(); //英文标题
                    c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim(); //是否隐藏标签
                    c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim(); //输入型态
                    c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim(); //数据型态
                    c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim(); //是否可编
                    c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim(); //列宽，默认120
                    c_length = c_length.equals("") ? "120" : c_length;

                    if (c_colnum.equals("c_goonam")) { //如果是商品名称，则查询字段为 c_gooname
                        colnum_sql[i] = "c_gooname";
                    } else if (c_colnum.equals("c_pervol")) {
                        colnum_sql[i] = "c_cubage";
                    } else if (c_colnum.equals("c_leavedate") || c_colnum.equals("c_costunitprice") || c_colnum.equals("c_totalaccountamt")) {
                        colnum_sql[i] = "''";
                    } else if (c_colnum.equals("c_pic")) {
                        pic_num = i;
                        colnum_sql[i] = c_colnum;
                    } else if (c_colnum.equals("c_goonum")) { //c_goonum
                        goonum_num = i;
                        colnum_sql[i] = c_colnum;
                    } else {
                        colnum_sql[i] = c_colnum;
                    }
                    //处理显示列
                    if (c_dsplbl.equals("Y")) {
                        c_dsplbl = "false";  //是否隐藏列，如果否显示，如果是隐藏
                    } else {
                        c_dsplbl = "true";
                    }

                    //如果没有权限显示，隐藏
                    if (!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt"))) {
                        c_dsplbl = "true";
                    }

                    //处理可编辑列
                    if (c_editflg.equals("Y")) {  //是否可编辑
                        if (c_inputtyp.equals("S")) {  //下拉列表
                            c_inputtyp = "co";
                        } else if (c_inputtyp.equals("T")) { //文本框
                            c_inputtyp = "txt";
                        } else if (c_inputtyp.equals("D")) { //日历型
                            c_inputtyp = "calendar";
                        } else if (c_inputtyp.equals("C")) { //复选框
                            c_inputtyp = "ch";
                        } else if (c_inputtyp.equals("R")) { //单选框
                            c_inputtyp = "ra";
                        } else if (c_inputtyp.equals("I")) { //图象
                            c_inputtyp = "img";
                        } else {
                            c_inputtyp = "ed";
                        }
                    } else {  //是否只读
                        c_inputtyp = "ro";
                    }

                    //处理language标题
                    if (language.equals("en-us") && c_colenam != "") {
                        c_colcurnam = c_colenam;
                    }

                    //处理数据类型
                    if (c_datatyp.equals("N")) {
                        c_datatyp = "int"; //数值类型
                    } else {
                        c_datatyp = "str";
                    }

                }

                String strImg = "";
                String strImg_flag = "";

                if (colnum_sql != null) {
                    StringTokenizer st = new StringTokenizer(shipmentnum, ",");

                    int ni = 0;
                    while (st.hasMoreTokens()) {
                        String strTmp = st.nextToken();
                        hm = getshipmentd(tenantID, strTmp, colnum_sql);

                        java.util.Vector vcd = null;
                        if (hm != null) {
                            vcd = (Vector) hm.get("vct");
                        }
                        int cnt = Integer.parseInt((String) hm.get("allCount"));

                        if (cnt > 0) {
                            for (int i = 0; i < vcd.size(); i++) {

                                Date date = new Date();

                                long timenow = date.getTime() + ni;    //计算出时间值

                                ArrayList al = (ArrayList) vcd.get(i);

                                String pic = al.get(pic_num + 1) == null ? "" : al.get(pic_num + 1).toString().trim();
                                String goonum = al.get(goonum_num + 1).toString().trim();
                                strXML.append("<row id=\"" + String.valueOf(timenow + i) + "\">");
                                //处理图片列              
                                if (pic == null || pic.equals("")) {
                                    pic = "1";
                                }
                                if (pic.equals("1")) {
                                    strImg = codSetSesF.getOneGooImg(goonum); //获取商品注册的图片

                                    strImg = strImg == null ? "" : strImg.trim();
                                    strImg_flag = strImg.equals("") ? "" : "1";
                                    strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(strImg_flag) + "</userdata>");//图片
                                    strXML.append("<userdata name=\"pic_path\">" + "G" + "</userdata>");
                                } else {
                                    strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic) + "</userdata>");//图片
                                    strXML.append("<userdata name=\"pic_path\">" + "H" + "</userdata>");
                                }


                                strXML.append("<cell></cell>");   //图片

                                strXML.append("<cell>0</cell>");
                                strXML.append("<cell>" + al.get(0).toString().trim() + "</cell>");

                                if (al != null) {

                                    for (int j = 1; j < al.size(); j++) {
                                        if (colnum_sql[j - 1].equals("c_clsnam")) { //处理结论下拉列表
                                            strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? ""
                                                    : (al.get(j).toString().trim() + "^seleCls")) + "</cell>");
                                        } else if (colnum_sql[j - 1].equals("c_pic")) { //处理图片列
                                            String img = "../images/none_image.gif";

                                            if (!pic.trim().equals("")) {

                                                if (pic.equals("1")) {
                                                    if (!strImg.equals("")) {
                                                        //通过产品编号，获取产品图片存放路径   D：产品编号下载预览图 H:其它入库单产品附件 G：商品主档注册图片路径
                                                        String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                                        imgpathsign = imgpathsign == null ? "" : imgpathsign.trim();
                                                        String path = "";
                                                        String ext = "";
                                                        String[] strA = strImg.split(";");  //处理图片
                                                        //获取格式
                                                        ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
                                                        ext = Utils.nullToSpace(ext).toLowerCase();
                                                        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png")) {

                                                            if (imgpathsign.equals("D")) { //从文档目录下的商品图片路径取图片

                                                                String destFilename = strA[0].substring(0, strA[0].lastIndexOf("."));
                                                                destFilename += "_" + ext + ".jpg";

                                                                path = syspath + "/goocodimg/" + goonum + "/";
                                                                File baseDir = new File(syspath + "/goocodimg/");

                                                                File srcFile = new File(path + strA[0]);
                                                                if (srcFile.exists() && isWithinDir(baseDir, srcFile)) {  //判断文件是否存在,如果不存在，就不生成预览图

                                                                    File destFile = new File(path + destFilename);
                                                                    if (!destFile.exists() && isWithinDir(baseDir, destFile)) {
                                                                        try {
                                                                            Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                            destFilename = thum.resizeFix(94, 94);
                                                                        } catch (Exception e) {
                                                                            System.out.println("InstockBean-->getOneInstockBySale-->产品 " + goonum + " 转换缩略图" + destFilename + "出错!");
                                                                        }
                                                                    }
                                                                }
                                                                img = "/enterdoc/goocodimg/" + goonum + "/" + destFilename;

                                                            } else {

                                                                String destFilename = strImg.substring(0, strImg.lastIndexOf("."));
                                                                destFilename += "_" + ext + ".jpg";
                                                                path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                                File baseDir = new File(path);
                                                                //如果已经存在就不生成了
                                                                File srcFile = new File(path + strImg);
                                                                if (srcFile.exists() && isWithinDir(baseDir, srcFile)) {  //判断文件是否存在,如果不存在，就不生成预览图

                                                                    File destFile = new File(path + destFilename);
                                                                    if (!destFile.exists() && isWithinDir(baseDir, destFile)) {
                                                                        try {
                                                                            Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                            destFilename = thum.resizeFix(94, 94);
                                                                        } catch (Exception e) {
                                                                            System.out.println("SelloutdepotBean-->getOneSaleOutBySale-->产品 " + goonum + " 转换缩略图" + destFilename + "出错!");
                                                                        }
                                                                    }
                                                                }
                                                                img = "../image/goocodimg/" + destFilename;
                                                            }

                                                        } else {  //其它格式的文件
                                                            img = "../image/other.gif";
                                                        }
                                                    }
                                                } else {
                                                    String[] strA = pic.split(";");  //处理图片
                                                    //获取格式
                                                    String ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
                                                    ext = Utils.nullToSpace(ext).toLowerCase();
                                                    if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png")) {
                                                        String destFilename = strA[0].substring(0, strA[0].lastIndexOf("."));
                                                        destFilename += "_" + ext + ".jpg";

                                                        String path = syspath + "/Shipmenth/" + shipmentnum + "/" + goonum + "/";
                                                        File baseDir = new File(syspath + "/Shipmenth/");

                                                        File srcFile = new File(path + strA[0]);
                                                        if (srcFile.exists() && isWithinDir(baseDir, srcFile)) {  //判断文件是否存在,如果不存在，就不生成预览图

                                                            File destFile = new File(path + destFilename);
                                                            if (!destFile.exists() && isWithinDir(baseDir, destFile)) {
                                                                try {
                                                                    Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                    destFilename = thum.resizeFix(94, 94);
                                                                } catch (Exception e) {
                                                                    System.out.println("SelloutdepotBean-->getOneSaleOutBySale-->产品 " + goonum + " 转换缩略图" + destFilename + "出错!");
                                                                }
                                                            }
                                                        }
                                                        img = "/enterdoc/Shipmenth/" + shipmentnum + "/" + goonum + "/" + destFilename;
                                                    } else {  //其它格式的文件
                                                        img = "../image/other.gif";
                                                    }
                                                }
                                            }
                                            strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\"" + String.valueOf(timenow + i) + "\")") + "</cell>");

                                        } else { //处理其它字段
                                            strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? ""
                                                    : al.get(j).toString().trim()) + "</cell>");
                                        }
                                    }
                                }
                                strXML.append("</row>");
                            }
                        }
                        ni++;
                    }

                }

                strXML.append("</rows>");

                strXML.append("</metadata>");

            }

            strXML.append("</root>");

            return strXML;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new javax.ejb.EJBException(ex.getMessage());
        }

    }


    private static boolean isWithinDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public HashMap getshipmentd(String tenantID, String shipmentnum, String[] colnum_sql) {
        HashMap hmpa = new HashMap();
        hmpa.put("tenantID", tenantID);
        hmpa.put("shipmentnum", shipmentnum);
        hmpa.put("colnum_sql", colnum_sql);

        return this.getshipmentd(hmpa);
    }
}
