#!/bin/sh
# Builds the app and starts it under Robolectric.
set -e
npm install
mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.3 -DoutputDirectory=target
java -jar target/ivy-2.5.3.jar -types jar aar bundle -retrieve 'target/libs/[artifact]-[revision].[ext]'
cap=node_modules/@capacitor/android/capacitor/src/main
for aar in target/libs/*.aar; do
  lib=${aar%.aar}
  unzip -qo $aar -d $lib
  mv $lib/classes.jar $lib.jar
  [ -d $lib/res ] && aapt2 compile --dir $lib/res -o $lib.zip
  packages=$packages:$(grep -Po 'package="\K[^"]*' $lib/AndroidManifest.xml)
done
aapt2 compile --dir $cap/res -o target/libs/capacitor.zip
aapt2 link -I target/libs/android-all-*.jar --manifest src/main/AndroidManifest.xml -R target/libs/*.zip \
  --auto-add-overlay -A src/main/assets -A $cap/assets --java target/gen \
  --extra-packages com.getcapacitor.android$packages --version-name 1.0 -o target/app.ap_
rm -rf target/gen/ee
javac -d target/classes -cp "target/libs/*" $(find $cap/java target/gen src -name '*.java')
java -cp "target/classes:src/test/resources:target/libs/*" org.junit.runner.JUnitCore ee.calvomex.diadem.MainActivityTest
