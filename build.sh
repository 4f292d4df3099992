#!/usr/bin/env bash
# Stands in for Gradle's Android plugin: builds the app, then runs its test under Robolectric.
set -e
B=build C=node_modules/@capacitor/android/capacitor/src/main
npm install
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve "$B/lib/[artifact]-[revision].[ext]"
mkdir -p $B/gen $B/aar $B/classes/com/android/tools
CP=$B/classes R=(-S src/main/res -S $C/res) P=com.getcapacitor.android
for a in $B/lib/*.aar; do
  d=$B/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  CP+=:$d/classes.jar
  [ -f $d/res/values/values.xml ] || continue
  sed -i 's/<id /<item type="id" /' $d/res/values/values.xml
  R+=(-S $d/res) P+=:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${R[@]}" --extra-packages $P -I $B/lib/android-all-*.jar -A src/main/assets -A $C/assets -mJ $B/gen -F $B/app.apk
echo android_resource_apk=$B/app.apk > $B/classes/com/android/tools/test_config.properties
CP+=$(printf ':%s' $B/lib/*.jar)
javac -nowarn -d $B/classes -cp $CP $(find src $C/java -name '*.java') $(find $B/gen -name R.java ! -path '*valnelia*')
java -cp $CP org.junit.runner.JUnitCore com.valnelia.app.MainActivityTest
