package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class OutProcInstockBean{
    static Logger log = new Logger();
    private UsrPrmSesEJBBean usrPrmSesEJB = null;//用户权限处理
    private OptSesEJBBean optSesEJB = null;//选项处理
    private String tenantID = "";
     /**
     * 描述：查询外加工出库单
     */
    public String getAllOutProcInstockh(HashMap hmp){
        DBManipulation1 dbManipulation = null;
        String bdate = hmp.get("bdate").toString();
        String edate = hmp.get("edate").toString();
        int pageCount =  Integer.parseInt(hmp.get("pageCount").toString());
        int pageIndex =  Integer.parseInt(hmp.get("pageIndex").toString());
        String plantcod = hmp.get("plantcod").toString();
        String wahnum = hmp.get("wahnum").toString();
        String machindnum = hmp.get("machindnum").toString();
        String stockinverifynum = hmp.get("stockinverifynum").toString();
        String status = hmp.get("status").toString();
        String helpmark = hmp.get("helpmark").toString();
        String usrid = hmp.get("usrid").toString();
        String strwhere = hmp.get("strwhere").toString();
        String usr_id = hmp.get("usr_id").toString();
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();//临时集合1
        ArrayList al_Tmp1 = new ArrayList();//临时集合2
        ArrayList al_Tmp2 = new ArrayList();//临时集合3
        ArrayList al_Tmp3 = new ArrayList();//临时集合4
        ArrayList arraylist = new ArrayList();//结果集合      
        ArrayList stfinf = new ArrayList();//员工信息       
        Vector vectorModprm = null;//模块权限
        String strstfinfo = "";//判断是车间还是仓库负责人
        String prmflg = "";//权限标记
        String stfcod = "";//员工编号
        String stfnam = "";//员工姓名
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        String strStatus = "";
        int count = 0;    
        String strWahnum = "";
        String strMachinnum = "";
        String strStockinnum = "";    
        String strPlant = "";    
        String strHelpMark = "";      
        String strmachindnum = "";
        String stroperatdate = "";
        String stroperator = "";
        String stroperatorman = "";
        String strstatus = "";
        String strrecdat = "";
        String strsplnum = "";
        String strsplnam = "";
        String strmachordnum = "";
        String strplantcod = "";
        String strplantnam = "";
        String strstockinverifynum = "";
        String strwahnam = "";
        String strremark = "";
        StringBuffer strXML = new StringBuffer( "");
        try{
             hm = new HashMap();
             dbManipulation = new DBManipulation1("usr");
             if (bdate != null && !bdate.equals("")){
              byear = Integer.parseInt(bdate.trim().substring(0,4));
              if(byear%4 == 0 && byear%100 != 0 || byear%400 == 0){
                  System.out.println("OutProcInstockBean:getAllInstockForChkh()-->提示:你输入的开始日期是润年,2月份是29天!");
                   }
              else{
                   if(bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
                             bdate = bdate.trim().substring(0,8).trim()+"28";
                                   }
                      }
               tbdate = bdate.trim();
                       }
              else{
               tbdate = "1900-01-01";
                  }         
          if (edate != null && ! edate.equals("")){
              eyear = Integer.parseInt(edate.trim().substring(0,4));
              if(eyear%4 == 0 && eyear%100 != 0 || eyear%400 == 0){
                 System.out.println("OutProcInstockBean:getAllInstockForChkh()-->提示:你输入的结束日期是润年,2月份是29天!");
                 }	
              else{
                 if(edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29")){
                     edate = edate.trim().substring(0,8).trim()+"28";
                      }
                 }
              tedate = edate.trim();
                   }	
          else{
              tedate = "3000-01-01";
                  }	        
         
         if(usrid == null)
         {
            usrid = "";
         }
         else{
            usrid = usrid.trim();
         }
        vectorModprm = usrPrmSesEJB.getModprm(usrid,"G0301w", tenantID); // 获得模块权限
          if ( vectorModprm != null && vectorModprm.size() > 0 ) { // 查看是否有权限
              prmflg = vectorModprm.get(5).toString();
               if(prmflg != null && !prmflg.equals("")){
                   prmflg = prmflg.trim();
               }else{
                   prmflg = "F";
               }
          }
                 
          stfinf = new  ArrayList (usrPrmSesEJB.getUsrNamStf("", usrid));
          if (stfinf != null && stfinf.size() > 0) {
               if(stfinf.get(0) == null){
                   stfnam = "";
               }
               else{
                   stfnam = stfinf.get(0).toString().trim();
               } 
               if(stfinf.get(1) == null){
                   stfcod = "";
               }
               else{
                   stfcod = stfinf.get(1).toString().trim();
               }
          }    
          /*********** 从OPTSET中获取默认分页数,列表 *************/
        String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
        optValue = Utils.nullToDefault(optValue, "20");
        String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
        optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
        
        //每页分页的分隔符
        StringTokenizer myToken = new StringTokenizer(optValue2, ";");

          if(prmflg.equals("F")){                     
              strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
              al_Tmp1 = dbManipulation.execSQL(strSql,1);//判断是否是车间负责人         
              strSql = "select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
              al_Tmp3 = dbManipulation.execSQL(strSql,1);//判断是否是仓库负责人               

              Iterator it2 = al_Tmp1.iterator();
              Iterator it3 = al_Tmp3.iterator();
              if(it2.hasNext()){
                  if(it3.hasNext()){
                      strstfinfo = " and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "+
                               "isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
                               "isnull(mh.c_operator,'')='"+stfcod+"') " ;                 
                      }
                  else{
                      strstfinfo = " and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "+
                               "isnull(mh.c_operator,'')='"+stfcod+"') " ; 
                      }
                  }
              else{
                   if(it3.hasNext()){
                       strstfinfo = " and (isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "+
                                "isnull(mh.c_operator,'')='"+stfcod+"') " ; 
                       }
                   else{
                       strstfinfo = " and isnull(mh.c_operator,'')='"+stfcod+"' " ; 
                       }        
                  }
          }
           
         if(helpmark == null)
         {
             helpmark = "";
         }
         else{
             helpmark = helpmark.trim();
         }
         helpmark = Utils.pasteStr(helpmark);
         helpmark = Utils.specCharInSQL(helpmark);
         if(helpmark.equals(""))
         {
             strHelpMark = "";
         }
         else{
             strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%"+helpmark+"%')"+
                                 " or lower(isnull(mh.c_machordnum,'')) like lower('%"+helpmark+"%') "+
                                 " or lower(isnull(mh.c_stockinverifynum,'')) like lower('%"+helpmark+"%') "+
                                 " or lower(isnull((select w.c_wahnam from tba_wahset as w where w.c_wahnum = mh.c_wahnum),'')) like lower('%"+helpmark+"%')"+
                                 " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%"+helpmark+"%') "+
                                 " or lower(isnull((select wht.c_plantnam from tba_plantcod as wht where wht.c_plantcod = mh.c_plantcod),'')) like lower('%"+helpmark+"%') "+
                                 " or lower(isnull(mh.c_machindnum,'')) like lower('%"+helpmark+"%')) ";
         }
         if(wahnum == null){
            wahnum = "";
         }
         else{    
            wahnum = wahnum.trim();
         }
         wahnum = Utils.pasteStr(wahnum);
         if(wahnum.equals("")){
            strWahnum = "";
         }
         else{
            strWahnum = " and isnull(mh.c_wahnum,'')='"+wahnum+"' ";
         }           
         if(plantcod == null){
            plantcod = "";
         }
         else{
            plantcod = plantcod.trim();
         }
          plantcod = Utils.pasteStr(plantcod);
         if(plantcod.equals("")){
             strPlant = "";
         }
         else{
             strPlant = " and isnull(mh.c_plantcod,'')='"+plantcod+"' ";
         }            
        if(machindnum == null){
            machindnum = "";
         }
         else {  
             machindnum = machindnum.trim();
         }
          machindnum = Utils.pasteStr(machindnum);
        if(machindnum.equals("")){
            strMachinnum = "";
         }
         else {
             strMachinnum = " and isnull(mh.c_machindnum,'')='"+machindnum+"' ";
         }       
                 
        if(stockinverifynum == null){
            stockinverifynum = "";
         }
         else {  
             stockinverifynum = stockinverifynum.trim();
         }
        stockinverifynum = Utils.pasteStr(stockinverifynum);
        if(stockinverifynum.equals("")){
            strStockinnum = "";
         }
         else {
             strStockinnum = " and isnull(mh.c_stockinverifynum,'')='"+stockinverifynum+"' ";
         }        
        if(status == null){
            status = "";
         }
         else {  
             status = status.trim();
         }
            if(status.equals("")){
                strStatus = " and isnull(mh.c_status,'')!='0' ";
             }
             else {
                 strStatus = " and (isnull(mh.c_status,'')='"+status+"') ";
            } 
            if(strwhere == null || strwhere.equals("")){
                strwhere = " order by mh.c_operatdate desc,mh.c_machindnum desc ";     
            }else{
               strwhere=strwhere.trim();
             } 
             if(!strHelpMark.equals("")){
                 strWahnum = "";    
                 strMachinnum = "";
                 strPlant = "";    
                 strStockinnum = "";        
             }             
            
             int start = (pageIndex-1)*pageCount+1;    
             strSql = "select top "+pageCount+" start at "+ start +" mh.c_machindnum,substring(mh.c_operatdate,1,10) as c_operatdate,mh.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman,mh.c_status,"+
                       "substring(mh.c_recdat,1,10),mh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = mh.c_splnum) as splnam,mh.c_machordnum,mh.c_remark,"+
                       "mh.c_plantcod,(select wt.c_plantnam from tba_plantcod as wt where wt.c_plantcod = mh.c_plantcod) as plantnam,mh.c_stockinverifynum,(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = mh.c_wahnum) as wahnam  "+
                       "from DBA.tbs_machindepoth as mh "+
                       "where mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+strstfinfo+strWahnum+strMachinnum+strPlant+strStockinnum+strStatus+strHelpMark+strwhere;//能见到的人
             String strSqlcont = "select count(1) from DBA.tbs_machindepoth as mh "+
                                          "where mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' "+strstfinfo+strWahnum+strMachinnum+strPlant+strStockinnum+strStatus+strHelpMark; 
          
                           
              al_Tmp = dbManipulation.execSQL(strSql,14); 
              Iterator it = al_Tmp.iterator();      
              while(it.hasNext()){
                   ArrayList al = new ArrayList();
                   al_Tmp2 = (ArrayList)it.next();
                   if(al_Tmp2.get(0) == null)
                    {
                        strmachindnum =  "";
                    }else{
                        strmachindnum = al_Tmp2.get(0).toString().trim();
                    }
                   if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                    {
                        stroperatdate =  "";
                    }else{
                        stroperatdate = al_Tmp2.get(1).toString().trim();
                    }      
                     if(al_Tmp2.get(2) == null)
                    {
                        stroperator =  "";
                    }else{
                        stroperator = al_Tmp2.get(2).toString().trim();
                    }     
                     if(al_Tmp2.get(3) == null)
                    {
                        stroperatorman =  "";
                    }else{
                        stroperatorman = al_Tmp2.get(3).toString().trim();
                    }         
                     if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
                    {
                        strstatus =  "录入";
                    }else{
                       switch(Integer.parseInt(al_Tmp2.get(4).toString().trim())) {
                        case 0:
                                     strstatus = "作废";
                                     break;
                        case 1:
                                     strstatus = "录入";
                                     break;
                        case 2:
                                     strstatus = "确认";
                                     break;
                       default:
                                     strstatus = "录入";
                                     break;
                                 }
                    }         
                   if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("1900-01-01"))
                    {
                        strrecdat =  "";
                    }else{
                        strrecdat = al_Tmp2.get(5).toString().trim();
                    }   
                   if(al_Tmp2.get(6) == null)
                    {
                        strsplnum =  "";
                    }else{
                        strsplnum = al_Tmp2.get(6).toString().trim();
                    }  
                   if(al_Tmp2.get(7) == null)
                    {
                        strsplnam =  "";
                    }else{
                        strsplnam = al_Tmp2.get(7).toString().trim();
                    }  
                   if(al_Tmp2.get(8) == null)
                    {
                        strmachordnum =  "";
                    }else{
                        strmachordnum = al_Tmp2.get(8).toString().trim();
                    }   
                   if(al_Tmp2.get(9) == null)
                    {
                        strremark =  "";
                    }else{
                        strremark = al_Tmp2.get(9).toString().trim();
                    }    
                   if(al_Tmp2.get(10) == null)
                    {
                        strplantcod =  "";
                    }else{
                        strplantcod = al_Tmp2.get(10).toString().trim();
                    }    
                 if(al_Tmp2.get(11) == null)
                    {
                        strplantnam =  "";
                    }else{
                        strplantnam = al_Tmp2.get(11).toString().trim();
                    }    
                  if(al_Tmp2.get(12) == null)
                    {
                        strstockinverifynum =  "";
                    }else{
                        strstockinverifynum = al_Tmp2.get(12).toString().trim();
                    }   
                   if(al_Tmp2.get(13) == null)
                    {
                        strwahnam =  "";
                    }else{
                        strwahnam = al_Tmp2.get(13).toString().trim();
                    }                                          
                    al.add(strmachindnum);
                    al.add(stroperatdate);
                    al.add(stroperator);
                    al.add(stroperatorman);
                    al.add(strstatus);
                    al.add(strrecdat);
                    al.add(strsplnum);
                    al.add(strsplnam);
                    al.add(strmachordnum);
                    al.add(strremark);
                    al.add(strplantcod);
                    al.add(strplantnam);
                    al.add(strstockinverifynum);
                    al.add(strwahnam);
                    arraylist.add(al);
              }
              al_Tmp = dbManipulation.execSQL(strSqlcont,1); 
              int cunt = Integer.parseInt(((ArrayList)al_Tmp.get(0)).get(0).toString());
      
                       /****************** 开始 生成返回信息XML *****************/
            
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
  
            strXML.append("<metadata category=\"page\">");      
      
            strXML.append("<item name=\"title\">外加工出库单</item>");
      
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");      
            strXML.append("<rows name=\"grid1\">");                

            // 加入列参数
            strXML.append("<head>");  //表示页的列信息开始             
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            String colnam = "";
            String colW = "50,200,200,200,200,200,200,80,80,200,200";
            String colType = "ch,ro,ro,ro,ro,ro,ro,ro,ro,ro,ro";
            String sortType = "na,str,str,str,str,str,str,str,str,str,str";
            
            if (language.equals("en-us")) {
              colnam = "select,Stock Number,Preparation Date,Producer,Inspection No,Converter,Processing Task Number,Warehouse,Workshop,Status,Remark";
            } else {
              colnam = "选择,入库单号,制单日期,制单人,送检单号,加工商,加工任务单号,仓库,车间,状态,备注";
            }      


            String colnum = "mh.c_machindnum,c_operatdate,operatorman,mh.c_stockinverifynum,mh.c_machordnum,splnam,wahnam,plantnam,mh.c_status,mh.c_remark";

            String[] colnams = colnam.split(",");
            String[] colWs = colW.split(",");
            String[] colTypes = colType.split(",");
            String[] sortTypes = sortType.split(",");  
            String[] colnums = colnum.split(",");    
                    
            for(int i=0;i<colnams.length;i++){
              if(i==0) {
                strXML.append("<column  align=\"center\" id=\"chk\"  type=\""+colTypes[i]+"\" sort=\""+sortTypes[i]+"\" width=\""+colWs[i]+"\">"+colnams[i]+"</column>");

              } else {
                strXML.append("<column  align=\"center\" id=\"" + colnums[i-1] + "\" hideFlag=\"false\" type=\""+colTypes[i]+"\" sort=\""+sortTypes[i]+"\" width=\""+colWs[i]+"\">"+colnams[i]+"</column>");
              }  
            }    
            strXML.append("<settings>");
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");
         
            if(arraylist!=null && arraylist.size()>0)
             {
               for(int i=0;i<arraylist.size();i++)
               {
                    //行Id
                    strXML.append("<row id=\""+((ArrayList)arraylist.get(i)).get(0).toString().trim()+"\">"); 
                    strXML.append("<cell>0</cell>");
                  //扩展打开链接		  
                   strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"#\" onclick='openedit("+((ArrayList)arraylist.get(i)).get(0).toString().trim()+")'>"+((ArrayList)arraylist.get(i)).get(0).toString().trim()+"</a>")+"</cell>");
                   
                   strXML.append("<cell>"+((ArrayList)arraylist.get(i)).get(1).toString().trim()+"</cell>");
                    
                    strXML.append("<cell>"+((ArrayList)arraylist.get(i)).get(3).toString().trim()+"</cell>"); 
                   strXML.append("<cell>"+((ArrayList)arraylist.get(i)).get(12).toString().trim()+"</cell>");  
                    
                   strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)arraylist.get(i)).get(7).toString().trim())+"</cell>");   
                    
                   strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)arraylist.get(i)).get(8).toString().trim())+"</cell>");     
                    
                   strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)arraylist.get(i)).get(13).toString().trim())+"</cell>");   
                    
                   strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)arraylist.get(i)).get(11).toString().trim())+"</cell>");   
                                        
                   strXML.append("<cell>"+((ArrayList)arraylist.get(i)).get(4).toString().trim()+"</cell>");   
                    
                   strXML.append("<cell>"+Utils.specialCharForXml(((ArrayList)arraylist.get(i)).get(9).toString().trim())+"</cell>");   

                    strXML.append("</row>");
                       }
                   }
               strXML.append("</rows>");
               strXML.append("</metadata>");
                
               // 从OPTSET中获取默认分页数,列表
               strXML.append("<setting>");
               strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
               strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");
               strXML.append("<item name=\"allCount\">"+cunt+"</item>");
               strXML.append("</setting>");
               strXML.append("</root>");
               return strXML.toString();
        }catch(Exception ex) {
            log.writeLog("ERROR","","","OutProcInstockBean","getAllOutProcInstockh","OutProcInstockBean--->getAllOutProcInstockh():异常--->strSql="+strSql); //记录错误log
            throw new EJBException(ex.getMessage());
        } finally{
            try {
                dbManipulation.disConnect();
            }catch(Exception e) {
                System.out.println("OutProcInstockBean-->getAllOutProcInstockh():关闭数据库失败"+e.getMessage());
            }
        }
       
    }  
    
}
