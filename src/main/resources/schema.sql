-- The tables and columns that the beans' SQL uses, in schema DBA (loaded by DBConnectionManager).
create table DBA.ta_billnum (
  c_billtyp varchar(60) not null,
  c_prefix varchar(20),
  c_lastdat varchar(8),
  c_lastseq integer,
  primary key (c_billtyp)
);

create table DBA.ta_cursys (
  c_cursys varchar(20) not null,
  c_curnam varchar(100),
  c_exrate numeric(18,6),
  primary key (c_cursys)
);

create table DBA.ta_docbill (
  c_billnum varchar(60) not null,
  c_datasrc varchar(60) not null,
  c_docnum varchar(60) not null,
  c_docnam varchar(200),
  primary key (c_billnum, c_datasrc, c_docnum)
);

create table DBA.ta_doctpl (
  c_docnum varchar(60) not null,
  c_docnam varchar(200),
  c_datasrc varchar(60),
  c_docurl varchar(500),
  c_doctyp varchar(20),
  primary key (c_docnum)
);

create table DBA.ta_dptcod (
  c_dptcod varchar(200),
  c_dptnam varchar(200),
  c_dptman varchar(200)
);

create table DBA.ta_flgsetup (
  c_lstnum varchar(200),
  c_flgcod varchar(200),
  c_flgnam varchar(200),
  c_flgenam varchar(200),
  c_seqno varchar(200)
);

create table DBA.ta_modcolprp (
  c_modnum varchar(60) not null,
  c_colnum varchar(60) not null,
  c_tblnum varchar(60),
  c_coldftnam varchar(200),
  c_colcurnam varchar(200),
  c_colenam varchar(200),
  c_dsplbl varchar(1),
  c_openflg varchar(1),
  c_mustflg varchar(1),
  c_inputtyp varchar(1),
  c_datatyp varchar(1),
  c_editflg varchar(1),
  c_length varchar(10),
  c_cdslstid varchar(20),
  c_qryord integer,
  primary key (c_modnum, c_colnum)
);

create table DBA.ta_modprm (
  c_usrid varchar(60) not null,
  c_modnum varchar(60) not null,
  c_add varchar(1),
  c_upddpt varchar(1),
  c_dspdpt varchar(1),
  c_deldpt varchar(1),
  c_upd varchar(1),
  c_dsp varchar(1),
  c_del varchar(1),
  c_prt varchar(1),
  c_amt varchar(1),
  primary key (c_usrid, c_modnum)
);

create table DBA.ta_msg (
  c_msgtyp varchar(10),
  c_sndtyp varchar(10),
  c_sndusr varchar(60),
  c_rcvusr varchar(60),
  c_content varchar(4000),
  c_ext1 varchar(500),
  c_ext2 varchar(500),
  c_ext3 varchar(500),
  c_title varchar(200),
  c_flg varchar(10),
  c_snddat timestamp
);

create table DBA.ta_opt (
  c_optnam varchar(60) not null,
  c_optval varchar(500),
  primary key (c_optnam)
);

create table DBA.ta_optusr (
  c_usrid varchar(60) not null,
  c_optnam varchar(60) not null,
  c_optval varchar(500),
  primary key (c_usrid, c_optnam)
);

create table DBA.ta_prmgrpdtl (
  c_grpid varchar(60) not null,
  c_memtyp varchar(1) not null,
  c_memid varchar(60) not null,
  primary key (c_grpid, c_memtyp, c_memid)
);

create table DBA.ta_stfcod (
  c_stfnum varchar(200),
  c_stfnam varchar(200),
  c_act varchar(200),
  c_dptnum varchar(200)
);

create table DBA.tba_gescod (
  c_gesnum varchar(200),
  c_gesnam varchar(200),
  c_add varchar(2000),
  c_conman varchar(200),
  c_contel varchar(200)
);

create table DBA.tba_goocls (
  c_clsnum varchar(200),
  c_clsinnnum varchar(200),
  c_clsnam varchar(200)
);

create table DBA.tba_goocod (
  c_goonum varchar(200),
  c_goonam varchar(200),
  c_basunt varchar(200),
  c_clsnum varchar(200),
  c_mrk varchar(200),
  c_color varchar(200),
  c_splnum varchar(200),
  c_pervol numeric(18,4),
  c_gooimg varchar(2000),
  c_ex3 varchar(200),
  c_ex5 numeric(18,4),
  c_ex14 varchar(200),
  c_ex15 varchar(200),
  c_ex17 varchar(200),
  c_ex19 varchar(200),
  c_refpurpri numeric(18,4),
  c_refsalpri numeric(18,4),
  c_img varchar(2000),
  c_imgpathsign varchar(200)
);

create table DBA.tba_plantcod (
  c_plantcod varchar(200),
  c_plantnam varchar(200),
  c_plantdir varchar(200)
);

create table DBA.tba_splcod (
  c_splnum varchar(200),
  c_splnam varchar(200)
);

create table DBA.tba_splgoocod (
  c_goonum varchar(200),
  c_splcod varchar(200),
  c_splnam varchar(200)
);

create table DBA.tba_wahset (
  c_wahnum varchar(200),
  c_wahnam varchar(200),
  c_dir varchar(200),
  c_loc varchar(200),
  c_viewman varchar(2000)
);

create table DBA.tbs_cannibalizeindepotd (
  c_canniindnum varchar(200),
  c_seqno varchar(200),
  c_goonum varchar(200),
  c_goonam varchar(200),
  c_standard varchar(200),
  c_unit varchar(200),
  c_qty numeric(18,4),
  c_disqty numeric(18,4),
  c_price varchar(200),
  c_amt varchar(200),
  c_remark varchar(2000)
);

create table DBA.tbs_cannibalizeindepoth (
  c_canniindnum varchar(200),
  c_operatdate timestamp,
  c_operator varchar(200),
  c_cannibalize varchar(200),
  c_status varchar(200),
  c_remark varchar(2000),
  c_outwahnum varchar(200),
  c_recdat timestamp,
  c_wahnum varchar(200),
  c_wahman varchar(200),
  c_cannioutdnum varchar(200),
  c_checkman varchar(200),
  c_ex1 varchar(200),
  c_print varchar(200)
);

create table DBA.tbs_cannibalizeoutdepotd (
  c_cannioutdnum varchar(200),
  c_seqno varchar(200),
  c_goonum varchar(200),
  c_goonam varchar(200),
  c_standard varchar(200),
  c_unit varchar(200),
  c_qty numeric(18,4),
  c_disqty numeric(18,4),
  c_stockinqty numeric(18,4),
  c_stockindisqty numeric(18,4),
  c_price numeric(18,4),
  c_amt numeric(18,4),
  c_remark varchar(2000)
);

create table DBA.tbs_cannibalizeoutdepoth (
  c_cannioutdnum varchar(200),
  c_operatdate timestamp,
  c_operator varchar(200),
  c_cannibalize varchar(200),
  c_status varchar(200),
  c_recdat timestamp,
  c_wahnum varchar(200),
  c_inwahnum varchar(200),
  c_remark varchar(2000),
  c_contractnum varchar(200),
  c_print varchar(200),
  c_wahman varchar(200)
);

create table DBA.tbs_drawapplyd (
  c_disqty numeric(18,4),
  c_drawapplynum varchar(200),
  c_drawdisqty numeric(18,4),
  c_drawqty numeric(18,4),
  c_goonam varchar(200),
  c_goonum varchar(200),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_seqno varchar(200),
  c_standard varchar(200),
  c_unit varchar(200),
  c_wahnum varchar(200)
);

create table DBA.tbs_drawapplyh (
  c_drawapplynum varchar(200),
  c_manufactureordnum varchar(200),
  c_operatdate timestamp,
  c_operatorcod varchar(200),
  c_plantcod varchar(200),
  c_remark varchar(2000),
  c_status varchar(200),
  c_wahnum varchar(200)
);

create table DBA.tbs_drawoutdepotd (
  c_amt numeric(18,4),
  c_cost numeric(18,4),
  c_disqty numeric(18,4),
  c_drawoutindnum varchar(200),
  c_estandard varchar(200),
  c_goonam varchar(200),
  c_goonum varchar(200),
  c_high numeric(18,4),
  c_long numeric(18,4),
  c_otherprice numeric(18,4),
  c_otherqty numeric(18,4),
  c_pcs varchar(200),
  c_pervol varchar(200),
  c_price varchar(200),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_seqno varchar(200),
  c_standard varchar(200),
  c_unit varchar(200),
  c_width numeric(18,4)
);

create table DBA.tbs_drawoutdepoth (
  c_drawapplynum varchar(200),
  c_amt numeric(18,4),
  c_apppsn varchar(200),
  c_balastatus varchar(200),
  c_bamt numeric(18,4),
  c_dptcod varchar(200),
  c_drawkind varchar(200),
  c_drawnam varchar(200),
  c_drawoutindnum varchar(200),
  c_drawtype varchar(200),
  c_manuordnum varchar(200),
  c_operatdate timestamp,
  c_operator varchar(200),
  c_print varchar(200),
  c_recdat timestamp,
  c_remark varchar(2000),
  c_splnam varchar(200),
  c_status varchar(200),
  c_wahman varchar(200),
  c_wahnum varchar(200)
);

create table DBA.tbs_machindepotd (
  c_amt numeric(18,4),
  c_disqty numeric(18,4),
  c_ex31 varchar(200),
  c_ex32 varchar(200),
  c_ex33 varchar(200),
  c_ex34 varchar(200),
  c_ex35 varchar(200),
  c_ex36 varchar(200),
  c_ex37 varchar(200),
  c_ex38 varchar(200),
  c_ex39 varchar(200),
  c_ex40 varchar(200),
  c_ex41 varchar(200),
  c_ex42 varchar(200),
  c_ex43 varchar(200),
  c_ex44 varchar(200),
  c_ex45 varchar(200),
  c_ex46 varchar(200),
  c_ex47 varchar(200),
  c_ex48 varchar(200),
  c_ex49 varchar(200),
  c_ex50 varchar(200),
  c_ex51 varchar(200),
  c_ex52 varchar(200),
  c_ex53 varchar(200),
  c_ex54 varchar(200),
  c_ex55 varchar(200),
  c_ex56 varchar(200),
  c_ex57 varchar(200),
  c_ex58 varchar(200),
  c_ex59 varchar(200),
  c_ex60 varchar(200),
  c_ex61 varchar(200),
  c_ex62 varchar(200),
  c_ex63 varchar(200),
  c_ex64 varchar(200),
  c_ex65 varchar(200),
  c_ex66 varchar(200),
  c_ex67 varchar(200),
  c_ex68 varchar(200),
  c_ex69 varchar(200),
  c_ex70 varchar(200),
  c_ex71 varchar(200),
  c_ex72 varchar(200),
  c_ex73 varchar(200),
  c_ex74 varchar(200),
  c_ex75 varchar(200),
  c_ex76 varchar(200),
  c_ex77 varchar(200),
  c_ex78 varchar(200),
  c_ex79 varchar(200),
  c_ex80 varchar(200),
  c_ex81 varchar(200),
  c_ex82 varchar(200),
  c_ex83 varchar(200),
  c_ex84 varchar(200),
  c_ex85 varchar(200),
  c_ex86 varchar(200),
  c_ex87 varchar(200),
  c_ex88 varchar(200),
  c_ex89 varchar(200),
  c_ex90 varchar(200),
  c_goonam varchar(200),
  c_goonum varchar(200),
  c_machindnum varchar(200),
  c_onqty numeric(18,4),
  c_oriseqno varchar(200),
  c_otherprice numeric(18,4),
  c_otherqty numeric(18,4),
  c_otherunit varchar(200),
  c_price varchar(200),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_seqno varchar(200),
  c_standard varchar(200),
  c_unit varchar(200)
);

create table DBA.tbs_machindepoth (
  c_amt numeric(18,4),
  c_balastatus varchar(200),
  c_bamt numeric(18,4),
  c_checkman varchar(200),
  c_contractnum varchar(200),
  c_machindnum varchar(200),
  c_machordnum varchar(200),
  c_operatdate timestamp,
  c_operator varchar(200),
  c_plantcod varchar(200),
  c_recdat timestamp,
  c_recmrk varchar(200),
  c_remark varchar(2000),
  c_splnum varchar(200),
  c_status varchar(200),
  c_stockinverifynum varchar(200),
  c_wahnum varchar(200)
);

create table DBA.tbs_machorderd (
  c_goonam varchar(200),
  c_goonum varchar(200),
  c_machordernum varchar(200),
  c_price numeric(18,4),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_seqno varchar(200),
  c_standard varchar(200),
  c_stockqty numeric(18,4),
  c_unit varchar(200),
  c_amt numeric(18,4)
);

create table DBA.tbs_machorderd_songoo (
  c_machordernum varchar(200),
  c_songoonum varchar(200)
);

create table DBA.tbs_machorderh (
  c_consdate timestamp,
  c_machordernum varchar(200),
  c_operatdate timestamp,
  c_operator varchar(200),
  c_orddate timestamp,
  c_remark varchar(2000),
  c_splnum varchar(200),
  c_status varchar(200),
  c_contractnum varchar(200),
  c_ex1 varchar(200),
  c_machtype varchar(200),
  c_wahnum varchar(200)
);

create table DBA.tbs_manufactureindepotd (
  c_amt varchar(200),
  c_disqty numeric(18,4),
  c_goonam varchar(200),
  c_goonum varchar(200),
  c_manuindnum varchar(200),
  c_price varchar(200),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_seqno varchar(200),
  c_standard varchar(200),
  c_unit varchar(200)
);

create table DBA.tbs_manufactureindepoth (
  c_checkman varchar(200),
  c_dptcod varchar(200),
  c_instocktype varchar(200),
  c_manuindnum varchar(200),
  c_manuordnum varchar(200),
  c_operatdate timestamp,
  c_operator varchar(200),
  c_print varchar(200),
  c_recdat timestamp,
  c_remark varchar(2000),
  c_status varchar(200),
  c_wahman varchar(200),
  c_wahnum varchar(200)
);

create table DBA.tbs_manufactureordd (
  c_goonam varchar(200),
  c_goonum varchar(200),
  c_manufactureordnum varchar(200),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_seqno varchar(200),
  c_standard varchar(200),
  c_stockinqty numeric(18,4),
  c_unit varchar(200)
);

create table DBA.tbs_manufactureordh (
  c_ex1 varchar(200),
  c_ex2 varchar(200),
  c_iomark varchar(200),
  c_manufactureordnum varchar(200),
  c_operator varchar(200),
  c_orddate timestamp,
  c_remark varchar(2000),
  c_status varchar(200)
);

create table DBA.tbs_matmarset (
  c_fagoonum varchar(200),
  c_faqty numeric(18,4),
  c_songoonum varchar(200),
  c_sonunit varchar(200),
  c_sonqty numeric(18,4)
);

create table DBA.tbs_selloutdepotd (
  c_amt numeric(18,4),
  c_clsnam varchar(200),
  c_clsnum varchar(200),
  c_cost varchar(200),
  c_costprice varchar(200),
  c_costunitprice varchar(200),
  c_deprecrate numeric(18,4),
  c_disqty varchar(200),
  c_ex1 varchar(200),
  c_ex2 varchar(200),
  c_ex3 varchar(200),
  c_ex31 varchar(200),
  c_ex32 varchar(200),
  c_ex33 varchar(200),
  c_ex34 varchar(200),
  c_ex35 varchar(200),
  c_ex36 varchar(200),
  c_ex37 varchar(200),
  c_ex38 varchar(200),
  c_ex39 varchar(200),
  c_ex4 varchar(200),
  c_ex40 varchar(200),
  c_ex41 varchar(200),
  c_ex42 varchar(200),
  c_ex43 varchar(200),
  c_ex44 varchar(200),
  c_ex45 varchar(200),
  c_ex46 varchar(200),
  c_ex47 varchar(200),
  c_ex48 varchar(200),
  c_ex49 varchar(200),
  c_ex5 varchar(200),
  c_ex50 varchar(200),
  c_ex51 varchar(200),
  c_ex52 varchar(200),
  c_ex53 varchar(200),
  c_ex54 varchar(200),
  c_ex55 varchar(200),
  c_ex56 varchar(200),
  c_ex57 varchar(200),
  c_ex58 varchar(200),
  c_ex59 varchar(200),
  c_ex6 varchar(200),
  c_ex60 varchar(200),
  c_ex61 varchar(200),
  c_ex62 varchar(200),
  c_ex63 varchar(200),
  c_ex64 varchar(200),
  c_ex65 varchar(200),
  c_ex66 varchar(200),
  c_ex67 varchar(200),
  c_ex68 varchar(200),
  c_ex69 varchar(200),
  c_ex70 varchar(200),
  c_ex71 varchar(200),
  c_ex72 varchar(200),
  c_ex73 varchar(200),
  c_ex74 varchar(200),
  c_ex75 varchar(200),
  c_ex76 varchar(200),
  c_ex77 varchar(200),
  c_ex78 varchar(200),
  c_ex79 varchar(200),
  c_ex80 varchar(200),
  c_ex81 varchar(200),
  c_ex82 varchar(200),
  c_ex83 varchar(200),
  c_ex84 varchar(200),
  c_ex85 varchar(200),
  c_ex86 varchar(200),
  c_ex87 varchar(200),
  c_ex88 varchar(200),
  c_ex89 varchar(200),
  c_ex90 varchar(200),
  c_fittflg varchar(200),
  c_gesgoonum varchar(200),
  c_goonam varchar(200),
  c_goonum varchar(200),
  c_grossweight varchar(200),
  c_leavedate timestamp,
  c_netweight varchar(200),
  c_oriseqno varchar(200),
  c_otherprice numeric(18,4),
  c_otherqty numeric(18,4),
  c_otherunit varchar(200),
  c_packsize numeric(18,4),
  c_packunit varchar(200),
  c_pcs varchar(200),
  c_pervol varchar(200),
  c_pic varchar(2000),
  c_price numeric(18,4),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_selloutdnum varchar(200),
  c_seqno varchar(200),
  c_shipdate timestamp,
  c_spsign varchar(200),
  c_standard varchar(200),
  c_totalaccountamt varchar(200),
  c_unit varchar(200)
);

create table DBA.tbs_selloutdepoth (
  c_selloutdnum varchar(200),
  c_gesnum varchar(200),
  c_issdat timestamp,
  c_recmrk varchar(200),
  c_amt numeric(18,4),
  c_balaamt numeric(18,4),
  c_balastatus varchar(200),
  c_apppsn varchar(200),
  c_billtype varchar(200),
  c_compnum varchar(200),
  c_contractnum varchar(200),
  c_cursys varchar(200),
  c_ex1 varchar(200),
  c_exrate varchar(200),
  c_filename varchar(2000),
  c_makdat timestamp,
  c_operatdate timestamp,
  c_operator varchar(200),
  c_print varchar(200),
  c_rectype varchar(200),
  c_remark varchar(2000),
  c_rmbamt numeric(18,4),
  c_salesperson varchar(200),
  c_status varchar(200),
  c_stfnam varchar(200),
  c_wahman varchar(200),
  c_wahnum varchar(200)
);

create table DBA.tbs_stock (
  c_seqno integer generated by default as identity,
  c_wahnum varchar(200),
  c_goonum varchar(200),
  c_standard varchar(200),
  c_color varchar(200),
  c_unit varchar(200),
  c_qty numeric(18,4),
  c_disqty numeric(18,4),
  c_price numeric(18,4),
  c_amt numeric(18,4),
  c_invmax numeric(18,4) default 0,
  c_invmin numeric(18,4) default 0,
  c_gooloc varchar(200),
  c_locationnum varchar(200),
  c_lastdate timestamp,
  c_changedate timestamp default current_date,
  c_remark varchar(2000)
);

create table DBA.tbs_stockdeld (
  c_stockdelnum varchar(200),
  c_seqno varchar(200),
  c_wahnum varchar(200),
  c_goonum varchar(200),
  c_standard varchar(200),
  c_unit varchar(200),
  c_qty varchar(200),
  c_price varchar(200),
  c_amt numeric(18,4),
  c_disqty numeric(18,4),
  c_remark varchar(2000)
);

create table DBA.tbs_stockdelh (
  c_stockdelnum varchar(200),
  c_invdat timestamp,
  c_operator varchar(200),
  c_wahnum varchar(200),
  c_status varchar(200),
  c_remark varchar(2000)
);

create table DBA.tbs_stockind (
  c_stockinnum varchar(200),
  c_seqno varchar(200),
  c_goonum varchar(200),
  c_goonam varchar(200),
  c_standard varchar(200),
  c_unit varchar(200),
  c_qty numeric(18,4),
  c_disqty numeric(18,4),
  c_price numeric(18,4),
  c_amt numeric(18,4),
  c_remark varchar(2000)
);

create table DBA.tbs_stockindepotd (
  c_amt numeric(18,4),
  c_disqty numeric(18,4),
  c_goonam varchar(200),
  c_goonum varchar(200),
  c_oriseqno varchar(200),
  c_price varchar(200),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_seqno varchar(200),
  c_standard varchar(200),
  c_stockindnum varchar(200),
  c_unit varchar(200)
);

create table DBA.tbs_stockindepoth (
  c_amt numeric(18,4),
  c_balastatus varchar(200),
  c_bamt numeric(18,4),
  c_checkman varchar(200),
  c_contractnum varchar(200),
  c_operatdate timestamp,
  c_operator varchar(200),
  c_print varchar(200),
  c_recdat timestamp,
  c_recmrk varchar(200),
  c_rectype varchar(200),
  c_remark varchar(2000),
  c_splnum varchar(200),
  c_status varchar(200),
  c_stockindnum varchar(200),
  c_stockinverifynum varchar(200),
  c_stockordnum varchar(200),
  c_wahman varchar(200),
  c_wahnum varchar(200)
);

create table DBA.tbs_stockinh (
  c_stockinnum varchar(200),
  c_recdat timestamp,
  c_operatdate timestamp,
  c_operator varchar(200),
  c_wahnum varchar(200),
  c_wahman varchar(200),
  c_stockintype varchar(200),
  c_splnum varchar(200),
  c_checkman varchar(200),
  c_plantcod varchar(200),
  c_othertype varchar(200),
  c_status varchar(200),
  c_remark varchar(2000)
);

create table DBA.tbs_stockinventoryd (
  c_inventorynum varchar(200),
  c_seqno varchar(200),
  c_wahnum varchar(200),
  c_goonum varchar(200),
  c_standard varchar(200),
  c_color varchar(200),
  c_unit varchar(200),
  c_qty varchar(200),
  c_price varchar(200),
  c_amt numeric(18,4),
  c_disqty numeric(18,4),
  c_fqty numeric(18,4),
  c_disfqty numeric(18,4),
  c_plqty numeric(18,4),
  c_plamt numeric(18,4),
  c_remark varchar(2000)
);

create table DBA.tbs_stockinventoryh (
  c_inventorynum varchar(200),
  c_invdat timestamp,
  c_operator varchar(200),
  c_wahnum varchar(200),
  c_status varchar(200),
  c_remark varchar(2000)
);

create table DBA.tbs_stockinverifyd (
  c_discause varchar(2000),
  c_disstockinqty numeric(18,4),
  c_dposemind varchar(2000),
  c_gooname varchar(200),
  c_goonum varchar(200),
  c_measureupqty numeric(18,4),
  c_nomeasureupqty numeric(18,4),
  c_oriseqno varchar(200),
  c_price numeric(18,4),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_seqno varchar(200),
  c_standard varchar(200),
  c_stockinqty numeric(18,4),
  c_stockinverifynum varchar(200),
  c_unit varchar(200),
  c_verifyman varchar(200),
  c_amt numeric(18,4)
);

create table DBA.tbs_stockinverifyh (
  c_contranum varchar(200),
  c_operatdate timestamp,
  c_operatorcod varchar(200),
  c_ordernum varchar(200),
  c_remark varchar(2000),
  c_sendverifyman varchar(200),
  c_splnum varchar(200),
  c_status varchar(200),
  c_stockintype varchar(200),
  c_stockinverifynum varchar(200),
  c_type varchar(200)
);

create table DBA.tbs_stockorderd (
  c_goonam varchar(200),
  c_goonum varchar(200),
  c_price numeric(18,4),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_seqno varchar(200),
  c_standard varchar(200),
  c_stockinqty numeric(18,4),
  c_stockordernum varchar(200),
  c_unit varchar(200)
);

create table DBA.tbs_stockorderh (
  c_constdate timestamp,
  c_operator varchar(200),
  c_orddate timestamp,
  c_remark varchar(2000),
  c_splnum varchar(200),
  c_status varchar(200),
  c_stockordernum varchar(200)
);

create table DBA.tbs_stockoutd (
  c_stockoutnum varchar(200),
  c_seqno varchar(200),
  c_goonum varchar(200),
  c_goonam varchar(200),
  c_standard varchar(200),
  c_unit varchar(200),
  c_qty numeric(18,4),
  c_disqty numeric(18,4),
  c_price numeric(18,4),
  c_amt numeric(18,4),
  c_remark varchar(2000)
);

create table DBA.tbs_stockouth (
  c_stockoutnum varchar(200),
  c_issdat timestamp,
  c_operatdate timestamp,
  c_operator varchar(200),
  c_wahnum varchar(200),
  c_wahman varchar(200),
  c_stockouttype varchar(200),
  c_gesnum varchar(200),
  c_plantcod varchar(200),
  c_othertype varchar(200),
  c_handle varchar(200),
  c_status varchar(200),
  c_remark varchar(2000)
);

create table DBA.tbt_billmodify (
  c_modnum varchar(200) not null,
  c_billnum varchar(200) not null,
  c_version integer,
  c_user varchar(200),
  c_content varchar(2000),
  c_modifydate timestamp
);

create table DBA.tbt_deliveryd (
  c_clsnam varchar(200),
  c_deliverynum varchar(200),
  c_goonum varchar(200),
  c_otherprice numeric(18,4),
  c_otherqty numeric(18,4),
  c_outstockqty numeric(18,4),
  c_packsize numeric(18,4),
  c_qty numeric(18,4),
  c_seqno varchar(200)
);

create table DBA.tbt_deliveryh (
  c_amt numeric(18,4),
  c_deliverynum varchar(200),
  c_gesnum varchar(200),
  c_outdate timestamp,
  c_status varchar(200),
  c_stfnum varchar(200),
  c_compnum varchar(200),
  c_rmbamt numeric(18,4)
);

create table DBA.tbt_exportincinfo (
  c_compnam varchar(200),
  c_compnum varchar(200)
);

create table DBA.tbt_instockd (
  c_instocknum varchar(200),
  c_goonum varchar(200),
  c_otherqty numeric(18,4),
  c_goonam varchar(200),
  c_onqty numeric(18,4),
  c_orseqno varchar(200),
  c_otherunit varchar(200),
  c_seqno varchar(200),
  c_standard varchar(200)
);

create table DBA.tbt_instockh (
  c_instocknum varchar(200),
  c_billtype varchar(200),
  c_status varchar(200),
  c_operator varchar(200),
  c_wahnum varchar(200),
  c_billdate timestamp,
  c_manunum varchar(2000),
  c_splnum varchar(200)
);

create table DBA.tbt_manufactured (
  c_mununum varchar(200),
  c_goonum varchar(200),
  c_otherqty numeric(18,4),
  c_instockqty numeric(18,4),
  c_seqno varchar(200)
);

create table DBA.tbt_manufactureh (
  c_manunum varchar(200),
  c_billtype varchar(200),
  c_status varchar(200),
  c_contractnum varchar(200)
);

create table DBA.tbt_postsampled (
  c_outstockqty numeric(18,4),
  c_postsamplenum varchar(200),
  c_qty numeric(18,4),
  c_seqno varchar(200)
);

create table DBA.tbt_salecontractd (
  c_contractnum varchar(200),
  c_goonum varchar(200),
  c_otherqty numeric(18,4),
  c_sendqty numeric(18,4)
);

create table DBA.tbt_salecontracth (
  c_contractnum varchar(200),
  c_status varchar(200),
  c_createdate timestamp
);

create table DBA.tbt_saleindomesticd (
  c_amt numeric(18,4),
  c_consqty numeric(18,4),
  c_gooname varchar(200),
  c_goonum varchar(200),
  c_price numeric(18,4),
  c_qty numeric(18,4),
  c_remark varchar(2000),
  c_saleindomesticnum varchar(200),
  c_selloutqty numeric(18,4),
  c_seqno varchar(200),
  c_standard varchar(200),
  c_unit varchar(200)
);

create table DBA.tbt_saleindomestich (
  c_deliverydate timestamp,
  c_gesnam varchar(200),
  c_operatorcod varchar(200),
  c_remark varchar(2000),
  c_saleindomesticnum varchar(200),
  c_status varchar(200),
  c_stfnum varchar(200),
  c_subdate timestamp
);

create table DBA.tbt_saleingathapp (
  c_orilistno varchar(200),
  c_selloutdnum varchar(200),
  c_amt numeric(18,4),
  c_remark varchar(2000)
);

create table DBA.tbt_saleingathering (
  c_listno integer generated by default as identity,
  c_gesnum varchar(200),
  c_gesnam varchar(200),
  c_payterms varchar(200),
  c_gadate timestamp,
  c_amt numeric(18,4),
  c_operator varchar(200),
  c_remark varchar(2000)
);

create table DBA.tbt_shipmentd (
  c_shipmentnum varchar(200),
  c_goonum varchar(200),
  c_otherqty numeric(18,4),
  c_clsnam varchar(200),
  c_cubage numeric(18,4),
  c_gooname varchar(200),
  c_leavedate timestamp,
  c_otherprice numeric(18,4),
  c_outstockqty numeric(18,4),
  c_packsize numeric(18,4),
  c_pic varchar(2000),
  c_qty numeric(18,4),
  c_seqno varchar(200),
  c_shipdate timestamp
);

create table DBA.tbt_shipmentd_portion (
  c_instocknum varchar(200),
  c_instoseqno varchar(200),
  c_qty numeric(18,4),
  c_seqno varchar(200),
  c_shipmentnum varchar(200),
  c_shipseqno varchar(200)
);

create table DBA.tbt_shipmenth (
  c_shipmentnum varchar(200),
  c_status varchar(200),
  c_amt numeric(18,4),
  c_compnum varchar(200),
  c_contractnum varchar(200),
  c_dzynum varchar(200),
  c_exportdate timestamp,
  c_gescod varchar(200),
  c_gesnam varchar(200),
  c_outstockstatus varchar(200),
  c_remark varchar(2000),
  c_stfnam varchar(200),
  c_stfnum varchar(200),
  c_cursys varchar(200),
  c_salesperson varchar(200),
  c_rmbamt numeric(18,4),
  c_exrate numeric(18,6)
);

create table DBA.tbt_tradeflowmove (
  c_appstatus varchar(200),
  c_billno varchar(200),
  c_dptcod varchar(200),
  c_flowcode varchar(200),
  c_movemsg varchar(2000),
  c_pendingappman varchar(2000),
  c_referdate timestamp,
  c_tachename varchar(200),
  c_tacheseqno varchar(200),
  c_flowflag varchar(200),
  c_flownum varchar(200)
);

create table DBA.tbt_tradeflowreg (
  c_appurl varchar(2000),
  c_flowcode varchar(200)
);

create table DBA.tbt_tradeflowsetting (
  c_flowcode varchar(200) not null,
  c_flownum varchar(200),
  c_tacheseqno integer not null,
  c_tachename varchar(200),
  c_appman varchar(2000),
  c_appterm varchar(4000),
  c_applyman varchar(2000)
);


-- The stock report procedures that StockManagerBean calls ({call DBA.entsp_...(?,...)}), as H2
-- aliases of the project's own report logic in stockmanager.StockReportProcedures.
create alias DBA.entsp_getStockReportByDay for 'stockmanager.StockReportProcedures.getStockReportByDay';

create alias DBA.entsp_getStockReportByMonth for 'stockmanager.StockReportProcedures.getStockReportByMonth';

create alias DBA.entsp_getStockDisReportByMonth for 'stockmanager.StockReportProcedures.getStockDisReportByMonth';
