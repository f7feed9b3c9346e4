/*
 * Generates source code for database tables and packages it as a zip. generateCode reads each
 * named table's metadata and columns through CyGeneratorRepository into CyCodeDbTabModel objects.
 * productCodeFromTable then renders six FreeMarker templates per table into a package tree under a
 * new folder and zips that folder, and generateCodeFile picks the folder, file name and template
 * for each output kind. getCodeTables lists the tables of the configured schema. The bean exists
 * only when cy.model.code.enable is true, and its methods run without a transaction.
 */
package org.ralneria.code.service.impl;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.ralneria.code.dao.CyGeneratorRepository;
import org.ralneria.code.model.CyCodeDbColModel;
import org.ralneria.code.model.CyCodeDbTabModel;
import org.ralneria.code.service.CyCodeService;
import org.ralneria.common.component.CyGlobal;
import org.ralneria.core.exception.CyServiceException;
import org.ralneria.core.result.enums.CyReSysExcEnum;
import org.ralneria.core.service.CyBaseService;
import org.ralneria.core.util.CyDateUtil;
import org.ralneria.core.util.CyIdGenUtil;
import org.ralneria.core.util.CyZipCompressUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true,propagation = Propagation.NOT_SUPPORTED)
@ConditionalOnProperty(prefix = "cy.model.code",
        name = "enable",
        havingValue="true")
public class CyCodeServiceImpl extends CyBaseService implements CyCodeService {
    private static final Logger log = LoggerFactory.getLogger(CyCodeServiceImpl.class);

    private static final long serialVersionUID = -3827321264317955429L;

    /**
     * When the properties are absent, the defaults apply: author cy, package org.ralneria.business
     * and schema test.
     */
    @Value("${cy.model.code.author:cy}")
    private String author;

    @Value("${cy.model.code.basePackage:org.ralneria.business}")
    private String basePackage;

    @Value("${cy.model.code.database:test}")
    private String database;

    @Autowired
    private Configuration freeMarkerConfiguration;

    @Autowired
    private CyGlobal global;

    @Autowired
    private CyGeneratorRepository cyGeneratorRepository;

    /**
     * Only the schema name is passed; the repository's query decides what the list holds.
     */
    @Override
    public List<Map<String, Object>> getCodeTables(){

        Map param = new HashMap();
        param.put("db",database);
        return cyGeneratorRepository.queryList(param);
    }

    /**
     * @Description  自动生成相关代码
     * @param tables
     * @return String
     */
    @Override
    public String generateCode(String tables) throws Exception{
        String filePath = null;
        // Names are used exactly as split, spaces included. The length check matters: "," is not
        // blank but splits to an empty array, so it also ends in PARAMETER_ERROR.
        String[] tab = StringUtils.isBlank(tables) ? new String[0] : tables.split(",");
        if(!StringUtils.isBlank(tables)&& tab.length>=1){
            try{
                CyCodeDbTabModel tableModel = null;
                List<CyCodeDbTabModel> tableModels = new ArrayList<>();
                // One parameter map is reused, and db and tableName are overwritten for each table
                // before both queries.
                Map param = new HashMap();
                for(String tableName : tab){
                    //循环获取相关表实体
                    param.put("db",database);
                    param.put("tableName",tableName);
                    Map<String,String> tableInfo = cyGeneratorRepository.queryTable(param);
                    tableModel = new CyCodeDbTabModel();
                    // A missing name or comment becomes an empty string; both are lower-cased.
                    tableModel.setTableName(null==tableInfo.get("tableName")?"":tableInfo.get("tableName").toLowerCase());
                    tableModel.setTableRemark(null==tableInfo.get("tableComment")?"":tableInfo.get("tableComment").toLowerCase());
                    List<Map<String,String>> columns = cyGeneratorRepository.queryColumns(param);
                    boolean isIdEntity = false;
                    boolean isIncrement = false;
                    CyCodeDbColModel model = null;
                    List<CyCodeDbColModel> models = new ArrayList<>();
                    for(Map<String,String> col : columns){
                        model = new CyCodeDbColModel();
                        // A CREATE_BY column, matched in any case, sets isIdEntity, and any column
                        // whose isKeyExtra is true sets isIncrement. Together these flags choose
                        // the entity template in generateCodeFile.
                        if("CREATE_BY".equals(col.get("columnName").toUpperCase())){
                            isIdEntity = true;
                        }
                        model.copyColumnFromSqlMap(col);
                        if(model.isKeyExtra()){
                            isIncrement = true;
                        }
                        models.add(model);
                    }
                    tableModel.setIdEntity(isIdEntity);
                    tableModel.setIncrement(isIncrement);
                    tableModel.setColumnModels(models);
                    tableModels.add(tableModel);
                }
                //作者+包名+表实体对象集合
                filePath = productCodeFromTable(author,basePackage,tableModels);
            }catch (Exception e){
                // Errors while reading metadata are logged and rethrown as a generic ERROR.
                // Rendering failures do not reach here, because productCodeFromTable catches them
                // and returns null.
                log.error(e.getMessage());
                throw new CyServiceException(CyReSysExcEnum.ERROR);
            }
        }else{
            throw new CyServiceException(CyReSysExcEnum.PARAMETER_ERROR);
        }
        return filePath;
    }

    private String productCodeFromTable(String author,String packageName,List<CyCodeDbTabModel> tableModels){
        //生成相关code
        Map root = null;
        List<File> fileList = new ArrayList<>(); //生成的文件列表
        File file = null;
        // The output folder is named by a timestamp at second resolution plus a uuid, so two
        // requests in the same second get their own folder and zip.
        String dirPath = global.getBaseUploadLocation()+global.getCodeGenerateLocation()+ File.separator + CyDateUtil.getSimpleDate("yyyyMMddHHmmss", new Date()) + CyIdGenUtil.uuid();
        // The zip sits next to the folder and has the same name plus .zip.
        String zipPath = dirPath + ".zip";
        // zipDirPath keeps the folder from before the package path is appended, so the zip holds
        // the whole tree, e.g. org/ralneria/business/user/entity/User.java.
        String zipDirPath = dirPath;
        packageName = StringUtils.isBlank(packageName)?"org.ralneria.business":packageName;
        // Turns dots into path separators, e.g. org.ralneria.business becomes org/ralneria/business
        // on Unix. The separator is escaped so the replacement is a literal.
        String pathPattern = packageName.replaceAll("\\.","\\"+File.separator);
        dirPath = dirPath + File.separator +pathPattern;
        File dirF = new File(dirPath);
        File zipFile = new File(zipPath);
        // Both are registered for deletion at JVM exit. For dirF this is the package folder, not
        // the top folder that gets zipped.
        dirF.deleteOnExit();
        zipFile.deleteOnExit();
        try{
            for(CyCodeDbTabModel dbTableModel : tableModels) {
                // A new model per table holds author, table (the CyCodeDbTabModel) and
                // basePackage, the names the templates read.
                root = new HashMap();
                //表实体名字
                String modelNameUpperCamel = dbTableModel.getEntityName();
                // Each table gets its own subpackage, the entity name lower-cased, e.g.
                // org.ralneria.business.user.
                String basePackage = packageName + "." + modelNameUpperCamel.toLowerCase();
                root.put("author", author);
                root.put("table", dbTableModel);
                root.put("basePackage", basePackage);
                String newPath = dirPath + File.separator + modelNameUpperCamel.toLowerCase();
                //entity code
                file = generateCodeFile(newPath,dbTableModel,root,"Entity");
                fileList.add(file);
                //xml文件生成
                file = generateCodeFile(newPath,dbTableModel,root,"Mapper");
                fileList.add(file);

                //service
                file = generateCodeFile(newPath,dbTableModel,root,"Service");
                fileList.add(file);

                //serviceImpl
                file = generateCodeFile(newPath,dbTableModel,root,"ServiceImpl");
                fileList.add(file);

                //repository
                file = generateCodeFile(newPath,dbTableModel,root,"Repository");
                fileList.add(file);

                //controller
                file = generateCodeFile(newPath,dbTableModel,root,"Controller");
                fileList.add(file);

            }

            //压缩文件夹
            CyZipCompressUtil.compressExe(zipDirPath,zipPath);
        }catch (Exception e){
            // Any failure, including a CyServiceException from generateCodeFile, yields a null
            // path, which generateCode returns unchanged. The stack trace is only printed.
            zipPath = null;
            e.printStackTrace();
        }
        return zipPath;
    }


    /**
     * Writes one rendered file for a table and returns it. For entity name User under newPath,
     * Repository goes to dao/UserRepository.java, ServiceImpl to
     * service/impl/UserServiceImpl.java, and Entity to entity/User.java with no suffix. Mapper
     * goes to mapper/UserMapper.xml, and Service or Controller to service/UserService.java or
     * controller/UserController.java.
     */
    private File generateCodeFile(String dirPath,CyCodeDbTabModel dbTableModel,Map root,String suffix) {
        File dirFile = null;
        File file = null;
        FileWriter out = null;
        Template template = null;
        if(suffix.equals("Repository")){
            dirFile = new File(dirPath+ File.separator+"dao"); //原实体DAO
        }else if(suffix.equals("ServiceImpl")){
            dirFile = new File(dirPath+ File.separator+"service"+File.separator+"impl");
        }else
            dirFile = new File(dirPath+ File.separator+suffix.toLowerCase());

        // Creates the kind's folder and any missing parents. The mkdirs result is not checked, so
        // a failure shows up when the writer opens.
        if(!dirFile.exists())
            dirFile.mkdirs();

        if(suffix.equals("Repository")){
            file = new File(dirPath+ File.separator+"dao"+ File.separator+dbTableModel.getEntityName()+suffix+".java");
        }else if(suffix.equals("ServiceImpl")){
            file = new File(dirPath+ File.separator+"service"+File.separator+"impl"+ File.separator+dbTableModel.getEntityName()+suffix+".java");
        }else if(suffix.equals("Entity")){
            file = new File(dirPath+ File.separator+suffix.toLowerCase()+File.separator+dbTableModel.getEntityName()+".java");
        }else if(suffix.equals("Mapper")){
            file = new File(dirPath+File.separator+suffix.toLowerCase()+ File.separator +dbTableModel.getEntityName()+suffix+".xml");
        }else{
            file = new File(dirPath+File.separator+suffix.toLowerCase() + File.separator + dbTableModel.getEntityName()+suffix+".java");
        }
        try {
            // The file is opened, and so created or truncated, before the template is loaded.
            // FileWriter uses the platform default charset.
            out = new FileWriter(file);
            // For Entity, a table with no CREATE_BY column uses codeftl/entityNotCommon.ftl,
            // CREATE_BY plus increment uses codeftl/entityIncrement.ftl, and CREATE_BY without
            // increment falls through to codeftl/entity.ftl. Other kinds use their lower-cased
            // suffix, e.g. codeftl/serviceimpl.ftl.
            if(suffix.equals("Entity") && !dbTableModel.isIdEntity()){
                template = freeMarkerConfiguration.getTemplate("codeftl/"+suffix.toLowerCase()+"NotCommon.ftl");
            }else if(suffix.equals("Entity") && dbTableModel.isIdEntity() && dbTableModel.isIncrement()){
                template = freeMarkerConfiguration.getTemplate("codeftl/"+suffix.toLowerCase()+"Increment.ftl");
            }else{
                template = freeMarkerConfiguration.getTemplate("codeftl/"+suffix.toLowerCase()+".ftl");
            }
            template.process(root, out);
        }catch (Exception e){
            // A missing or failing template fails the whole generation, so no empty or partial file
            // is zipped.
            log.error(e.getMessage());
            throw new CyServiceException(CyReSysExcEnum.ERROR);
        }finally {
            // The writer is closed whether or not rendering succeeded. A close failure after a
            // successful render is only printed, and the file is still returned.
            try {
                if(out!=null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
